package org.peltaren.ui.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.ui.measure.model.MapTile;
import org.peltaren.ui.measure.utils.nearmap.TileMath;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The tile maths of the aerial imagery overlay. */
@RunWith(RobolectricTestRunner.class)

public class TileMathTest {
    @Test
    public void tileMathRoundTrips() {
        // Web Mercator tiles: the world's centre is the corner of the four zoom-1 tiles.
        MapTile tile = TileMath.latLngToTile(new LatLng(0.1, 0.1), 1);
        assertEquals(1, tile.getTileX());
        assertEquals(0, tile.getTileY());
        LatLng corner = TileMath.tileToLatLng(1, 1, 1);
        assertEquals(0.0, corner.latitude, 1e-9);
        assertEquals(0.0, corner.longitude, 1e-9);
        // A known place at zoom 19 and back to its tile's corner, within the tile's size.
        LatLng place = new LatLng(40.7128, -74.0060);
        MapTile z19 = TileMath.latLngToTile(place, 19);
        LatLng back = TileMath.tileToLatLng(z19.getTileX(), z19.getTileY(), 19);
        assertTrue(back.latitude >= place.latitude && back.latitude - place.latitude < 0.0006);
        assertTrue(back.longitude <= place.longitude && place.longitude - back.longitude < 0.0007);
        // One tile covers four tiles one zoom level down.
        assertEquals(new Rect(6, 10, 8, 12), TileMath.getTileRect(MapTile.create(3, 5, 10), 11));
        assertEquals(4, TileMath.getSubTiles(MapTile.create(3, 5, 10), 11).size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void composeTilesDrawsEveryTileWhileTheMainThreadWaits() throws Exception {
        // Four tiles make a 512x512 picture; each tile is drawn at its place from the top-left one.
        Bitmap composite = composeWhileMainWaits(
                tile -> tileOf(tile.getTileX() == 7 && tile.getTileY() == 11 ? Color.RED : Color.BLUE));
        assertEquals(512, composite.getWidth());
        assertEquals(Color.BLUE, composite.getPixel(10, 10));
        assertEquals(Color.RED, composite.getPixel(300, 300));
    }

    @Test
    public void composeTilesReturnsWhenATileFailsToLoad() throws Exception {
        Bitmap composite = composeWhileMainWaits(tile -> {
            if (tile.getTileX() == 7 && tile.getTileY() == 11) {
                throw new IOException("offline");
            }
            return tileOf(Color.BLUE);
        });
        assertEquals(512, composite.getWidth());
    }

    /** The main thread waits for the picture (its looper does not run), as when it composes it itself. */
    private static Bitmap composeWhileMainWaits(Function<MapTile, Bitmap> loader) throws Exception {
        FutureTask<Bitmap> task = new FutureTask<>(() -> TileMath.composeTiles(
                new ArrayList<>(TileMath.getSubTiles(MapTile.create(3, 5, 10), 11)), loader));
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        return task.get(20, TimeUnit.SECONDS);
    }

    private static Bitmap tileOf(int color) {
        Bitmap tile = Bitmap.createBitmap(TileMath.TILE_SIZE, TileMath.TILE_SIZE, Bitmap.Config.ARGB_8888);
        tile.eraseColor(color);
        return tile;
    }
}
