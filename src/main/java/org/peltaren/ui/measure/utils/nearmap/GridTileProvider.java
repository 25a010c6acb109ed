/*
 * Serves the same pair of 256-pixel tiles for every tile position, so the map shows either a grid
 * or a flat fill. Both PNGs are built once in the constructor. setState picks which one getTile
 * returns. If a bitmap could not be created, its byte array stays null and getTile returns NO_TILE
 * instead.
 */
package org.peltaren.ui.measure.utils.nearmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import org.peltaren.core.AppResources;
import org.peltaren.core.util.ImageUtils;

public class GridTileProvider implements TileProvider {
    /**
     * PNG bytes of a tile filled with the grid background colour and outlined with a 1-pixel line;
     * tiles placed side by side form a grid.
     */
    private byte[] gridTile;
    private byte[] fillTile;
    private boolean visible = false;
    private boolean hasChosenTiles = false;

    GridTileProvider(Context context) {
        buildGridTile(context);
        buildFillTile(context);
    }

    private void buildGridTile(Context context) {
        int background = context.getResources().getColor(AppResources.ColorIds.GRID_BACKGROUND);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(AppResources.ColorIds.GRID_LINE));

        Bitmap bitmap = ImageUtils.createSafeBitmap(256, 256, Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(background);
            // Stroking the full 0..256 rectangle draws the outline along every edge of the tile.
            canvas.drawRect(0, 0, 256, 256, paint);
            gridTile = ImageUtils.toPngBytes(bitmap);
            // Only the PNG bytes are kept, so the bitmap is recycled as soon as it is encoded.
            bitmap.recycle();
        }
    }

    private void buildFillTile(Context context) {
        int background = context.getResources().getColor(AppResources.ColorIds.FILL_BACKGROUND);
        Bitmap bitmap = ImageUtils.createSafeBitmap(256, 256, Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(background);
            fillTile = ImageUtils.toPngBytes(bitmap);
            bitmap.recycle();
        }
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        // When visible, the fill colour shows only once tiles are chosen and nothing is drawn
        // otherwise. When hidden, the grid is shown.
        if (visible) {
            return hasChosenTiles && fillTile != null ? new Tile(256, 256, fillTile)
                : TileProvider.NO_TILE;
        }

        return gridTile != null ? new Tile(256, 256, gridTile)
            : TileProvider.NO_TILE;
    }

    /**
     * Only affects the tiles returned by later getTile calls.
     */
    void setState(boolean visible, boolean hasChosenTiles) {
        this.visible = visible;
        this.hasChosenTiles = hasChosenTiles;
    }
}
