/*
 * Draws one bitmap as a Google Maps tile overlay for the single tile coordinate it was built with.
 * setImage stores the bitmap, and attachToMap registers this object as the overlay's tile
 * provider. When the map asks for that exact x, y and zoom, getTile stretches the bitmap onto a
 * 256×256 ARGB canvas and returns it as PNG bytes. clear removes the overlay from the map and
 * drops the bitmap.
 */
package org.peltaren.ui.measure.utils.nearmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

import org.peltaren.core.util.ImageUtils;
import org.peltaren.ui.measure.model.MapTile;

public class NearMapTileOverlay implements TileProvider {

    /**
     * Destination for drawBitmap: with a null source rect, the whole bitmap is stretched into
     * these 256×256 pixels whatever its own size.
     */
    private static final Rect TILE_RECT = new Rect(0, 0, 256, 256);
    private TileOverlay tileOverlay;
    private Bitmap tileImage;

    private MapTile tileKey;

    public NearMapTileOverlay(MapTile tileKey) {
        this.tileKey = tileKey;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        // Only the one stored tile is served. For a key of (10, 20, 15), a request for (11, 20,
        // 15), or any request made before setImage, gets NO_TILE, so the map draws nothing there.
        if (x != tileKey.getTileX() || y != tileKey.getTileY() || zoom != tileKey.getZoom() || tileImage == null) return TileProvider.NO_TILE;

        byte[] imageData = encodeTileImage();
        // A null from encoding also falls back to NO_TILE instead of building a Tile with no data.
        return imageData != null ? new Tile(256, 256, imageData) : TileProvider.NO_TILE;
    }

    private byte[] encodeTileImage() {
        if (tileImage == null) return null;

        byte[] imageData = null;

        Bitmap scaledImage = ImageUtils.createSafeBitmap(256, 256,
                Bitmap.Config.ARGB_8888);

        if (scaledImage != null) {
            Canvas canvas = new Canvas(scaledImage);
            canvas.drawBitmap(tileImage, null, TILE_RECT, null);
            imageData = ImageUtils.toPngBytes(scaledImage);
            // The scaled copy is recycled right after encoding because only its PNG bytes are
            // kept; tileImage itself stays alive for later requests.
            scaledImage.recycle();
        }

        return imageData;
    }

    public void clear() {
        removeOverlay();
        if (tileImage != null) {
            tileImage = null;
        }
    }

    public boolean hasImage() {
        return tileImage != null;
    }

    public void setImage(Bitmap image) {
        this.tileImage = image;
    }

    public  void attachToMap(GoogleMap map) {
        // Any earlier overlay is removed first, so attaching again does not leave two copies of
        // this provider on the map.
        removeOverlay();
        tileOverlay  = map.addTileOverlay(new TileOverlayOptions()
                .zIndex(1.f)
                .fadeIn(true)
                .tileProvider(this));
    }

    private void removeOverlay() {
        if (tileOverlay != null)
            tileOverlay.remove();
    }
}
