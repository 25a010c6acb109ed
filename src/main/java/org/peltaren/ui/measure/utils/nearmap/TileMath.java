/*
 * Converts between latitude/longitude, Mercator world coordinates on a 256-pixel square, and tile
 * indices, and builds one bitmap from several tiles. composeTiles sorts the sub-tiles and loads
 * them in parallel on RxJava io threads through the given loader. It then draws them onto a shared
 * canvas on another io thread. The caller blocks on an AtomicBoolean monitor until markDone
 * signals it. Completion, a failed load and an empty result all lead to markDone, which releases
 * that wait.
 */
package org.peltaren.ui.measure.utils.nearmap;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;

import com.lordaria.utils.ErrorLogger;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.peltaren.core.util.ImageUtils;
import org.peltaren.ui.measure.model.MapTile;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

@SuppressLint("CheckResult")
public class TileMath {
    public static final int TILE_SIZE = 256;

    public static PointF project(LatLng latLng) {
        // uses the Mercator Projection

        double siny = Math.min(Math.max(Math.sin(latLng.latitude * Math.PI / 180), -.9999), .9999);

        return new PointF((float)(TILE_SIZE * (0.5 + latLng.longitude / 360)),
            (float) (TILE_SIZE * (0.5 - Math.log((1 + siny) / (1-siny)) / (4 * Math.PI))));
    }

    public static LatLng worldToLatLng(double worldX, double worldY) {
        // Inverse of project: worldY 128 gives exp 1 and so latitude 0, and worldX 128 gives
        // longitude 0.
        double exp = Math.exp((0.5 - worldY / TILE_SIZE) * 4 * Math.PI);
        double lat = Math.asin((exp - 1) / (exp + 1)) * 180 / Math.PI;
        double lng = worldX * 360 / TILE_SIZE - 180;

        return new LatLng(lat, lng);
    }

    public static LatLng tileToLatLng(double tileX, double tileY, int zoom) {
        // Tile indices are scaled down by 2^zoom into world units, so this returns the tile's
        // top-left corner. Tile (1, 1) at zoom 1 maps to (0, 0).
        final double scale = Math.pow(2, zoom);
        return worldToLatLng(tileX * TILE_SIZE / scale, tileY * TILE_SIZE / scale);
    }

    public static MapTile latLngToTile(LatLng latLng, float tileZoom) {
        PointF worldPos = project(latLng);
        // The fractional zoom scales the position, but the stored zoom is truncated. (0, 0) at
        // zoom 1 gives world 128 × 2 / 256 = 1, so tile (1, 1).
        final double scale = Math.pow(2, tileZoom);
        return MapTile.create((int)(worldPos.x * scale / TILE_SIZE),
            (int)(worldPos.y * scale / TILE_SIZE), (int)tileZoom);
    }

    /**
     * Sorts row-major, by Y and then X. A null first argument always compares lower, even against
     * another null.
     */
    private static int compareTiles(MapTile a, MapTile b) {
        if (a == null) {
            return -1;
        } else if(b == null) {
            return 1;
        }

        int res = Integer.compare(a.getTileY(), b.getTileY());
        if (res == 0) {
            res = Integer.compare(a.getTileX(), b.getTileX());
        }

        return res;
    }

    private static void sortTiles(List <MapTile> result) {
        Collections.sort(result, (a, b) -> compareTiles(a, b));
    }

    /**
     * Maps a tile's pixel bounds to tile indices at newZoom, with right and bottom exclusive as
     * getSubTiles uses them. Tile (3, 5) at zoom 10 taken to zoom 12 scales by 4, giving left 12,
     * top 20, right 16, bottom 24.
     */
    public static Rect getTileRect (MapTile tile, float newZoom) {
        // Look-up the width of the map, in pixels, at both zoom levels.
        final double fromWidth  = TILE_SIZE * Math.pow(2, tile.getZoom());
        final double toWidth    = TILE_SIZE * Math.pow(2, newZoom);

        final double queryLeft  = TILE_SIZE * tile.getTileX();
        final double queryTop   = TILE_SIZE * tile.getTileY();
        final double rightEdge = queryLeft + TILE_SIZE;
        final double bottomEdge = queryTop + TILE_SIZE;

        final int left      = toTileIndex(queryLeft, fromWidth, toWidth);
        final int top       = toTileIndex(queryTop, fromWidth, toWidth);
        final int right     = toTileIndex(rightEdge, fromWidth, toWidth);
        final int bottom    = toTileIndex(bottomEdge, fromWidth, toWidth);

        return new Rect(left, top, right, bottom);
    }

    private static int toTileIndex(double queryValue, double fromWidth, double toWidth) {
        // The cast truncates the scaled pixel value before the integer division by 256, so indices
        // round down for non-negative input.
        return (int)(queryValue / fromWidth * toWidth) / TILE_SIZE;
    }


    public static List<MapTile> getSubTiles(MapTile queryTile, float newZoom) {
        final Rect tileRec = getTileRect(queryTile, newZoom);
        final List<MapTile> result = new ArrayList<>();

        // Walks columns in the outer loop and rows in the inner one; composeTiles re-sorts the
        // list row-major. The example above yields a 4 by 4 block of 16 tiles.
        for (int currentX = tileRec.left; currentX < tileRec.right; currentX++) {
            for(int currentY = tileRec.top; currentY < tileRec.bottom; currentY++) {
                MapTile key = MapTile.create(currentX, currentY, (int)newZoom);
                if (!result.contains(key)) {
                    result.add(key);
                }
            }
        }

        return result;
    }

    private static void drawTiles(final HashMap<MapTile, Bitmap> bitmaps, MapTile start, Canvas canvas) throws Exception {
        for (MapTile tileKey : bitmaps.keySet()) {
            Bitmap bitmap = bitmaps.get(tileKey);
            if (bitmap != null && !bitmap.isRecycled()) {
                // Offsets are relative to the first sorted tile. With start (12, 20), tile (14,
                // 21) is drawn at (512, 256).
                float left = (tileKey.getTileX() - start.getTileX()) * TILE_SIZE;
                float top = (tileKey.getTileY() - start.getTileY()) * TILE_SIZE;
                if (!bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, left, top, null);
                }
            }
        }
    }

    private static void markDone(AtomicBoolean done) throws Exception {
        // The flag and notifyAll are set under the same monitor that composeTiles waits on, so the
        // wake-up cannot slip in between its check and its wait.
        synchronized (done) {
            done.set(true);
            done.notifyAll();
        }
    }

    private static void markFailed(AtomicBoolean done, Throwable e) throws Exception {
        // A drawing failure is logged but still marks completion, so the waiting caller is
        // released.
        ErrorLogger.log(e);
        markDone(done);
    }

    private static void onTileLoaded(MapTile tileKey) throws Exception {
    }

    private static void drawWhenLoaded(AtomicBoolean done, MapTile start, Canvas canvas, HashMap<MapTile, Bitmap> bitmaps) throws Exception {
        // Drawing runs on an io thread. With nothing loaded, the caller is released at once and
        // gets a blank bitmap.
        if (bitmaps != null && !bitmaps.isEmpty()) {
            Completable.fromAction(() -> drawTiles(bitmaps, start, canvas))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> markDone(done), e -> markFailed(done, e));
        } else {
            markDone(done);
        }
    }

    private static MapTile loadTile(Function<MapTile, Bitmap> loader, HashMap<MapTile, Bitmap> result, MapTile tileKey) throws Exception {
        Bitmap bitmap = loader.apply(tileKey);
        // Loaders run on several io threads at once and HashMap is not thread-safe, so writes are
        // serialised on the map. Null bitmaps are stored too and later skipped by drawTiles.
        synchronized (result) {
            result.put(tileKey, bitmap);
        }
        return tileKey;
    }

    private static void deliver(Consumer<HashMap<MapTile, Bitmap>> consumer, HashMap<MapTile, Bitmap> result)  throws Exception {
        consumer.accept(result);
    }

    /**
     * The result map is filled from background threads and only handed to consumer after every
     * tile has finished, or with the tiles loaded so far once one fails.
     */
    private static void loadTilesAsync(List<MapTile> subTiles,
                                       Function<MapTile, Bitmap> loader,
                                       Consumer<HashMap<MapTile, Bitmap>> consumer) {

        final HashMap<MapTile, Bitmap> result = new HashMap<>();

        // parallel().runOn spreads the loader calls over io threads, and sequential merges them so
        // that completion or the first error is signalled only once.
        Flowable.fromIterable(subTiles)
            .parallel()
            .runOn(Schedulers.io())
            .map(tileKey -> loadTile(loader, result, tileKey))
            .sequential()
            .subscribeOn(Schedulers.io())
            .subscribe(TileMath::onTileLoaded,
                e -> { ErrorLogger.log(e); deliver(consumer, result); },
                () -> deliver(consumer, result));
    }

    public static Bitmap composeTiles(List<MapTile> subTiles, Function<MapTile, Bitmap> loader) {
        // Assumes a square block: 16 sub-tiles give sqrt 4 × 256, a side of 1024 pixels.
        final int size = (int)(Math.sqrt(subTiles.size()) * TILE_SIZE);
        final Bitmap bitmap = ImageUtils.createSafeBitmap(size, size, Bitmap.Config.ARGB_8888);

        if (bitmap != null) {
            final Canvas canvas = new Canvas(bitmap);

            // Sorts the caller's list in place so that get(0) is the top-left tile, which is the
            // origin for drawing offsets.
            sortTiles(subTiles);

            final AtomicBoolean done = new AtomicBoolean(false);

            final MapTile start = subTiles.get(0);

            loadTilesAsync(subTiles, loader, bitmaps -> drawWhenLoaded(done, start, canvas, bitmaps));

            // block until all sub tiles have been drawn
            synchronized (done) {
                // Looping on the flag guards against spurious wake-ups. An interrupt is ignored,
                // so the wait goes on until drawing ends.
                while (!done.get()) {
                    try {
                        done.wait();
                    }
                    catch (Exception ex) {
                        // no-op
                    }
                }
            }
        }

        // Null if the bitmap could not be created; otherwise it holds whichever tiles were drawn.
        return bitmap;
    }
}
