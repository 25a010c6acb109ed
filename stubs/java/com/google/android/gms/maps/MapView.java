// Stand-in for Google Maps' MapView (play-services-maps), which needs Google Play services: a
// plain FrameLayout that owns one stand-in GoogleMap and hands it to getMapAsync's callbacks
// once the view is created (onCreate), on the main thread, as the real view does. It draws the
// map's tile overlays (north up), the tiles in view at the camera's whole zoom level.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private static final String STATE_CAMERA = "stand_in_map_camera";
    private static final String STATE_TYPE = "stand_in_map_type";

    private final GoogleMap map = new GoogleMap(this);
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean created;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (created) {
            deliver();
        }
    }

    private void deliver() {
        handler.post(() -> {
            List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
            pending.clear();
            for (OnMapReadyCallback callback : callbacks) {
                callback.onMapReady(map);
            }
        });
    }

    /**
     * Only visible tile overlays are painted here, lowest z-index first, north up and flat
     * whatever the camera's bearing and tilt, each tile fetched and decoded on every draw; the
     * real view also draws the base map, markers and shapes and turns and tilts with the camera.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        CameraPosition camera = map.getCameraPosition();
        int zoom = (int) Math.floor(camera.zoom);
        double tileSize = Projection.TILE_SIZE * Math.pow(2, camera.zoom - zoom);
        double left = Projection.worldX(camera.target.longitude) * (1 << zoom) * tileSize - getWidth() / 2.0;
        double top = Projection.worldY(camera.target.latitude) * (1 << zoom) * tileSize - getHeight() / 2.0;
        List<TileOverlay> overlays = map.getTileOverlays();
        overlays.sort((a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        for (TileOverlay overlay : overlays) {
            if (!overlay.isVisible()) continue;
            for (int x = (int) Math.floor(left / tileSize); x * tileSize < left + getWidth(); x++) {
                for (int y = (int) Math.floor(top / tileSize); y * tileSize < top + getHeight(); y++) {
                    Tile tile = overlay.getTile(x, y, zoom);
                    Bitmap image = tile == null || tile.data == null ? null
                            : BitmapFactory.decodeByteArray(tile.data, 0, tile.data.length);
                    if (image != null) {
                        canvas.drawBitmap(image, null, new RectF((float) (x * tileSize - left), (float) (y * tileSize - top),
                                (float) ((x + 1) * tileSize - left), (float) ((y + 1) * tileSize - top)), null);
                    }
                }
            }
        }
        super.dispatchDraw(canvas);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            CameraPosition camera = savedInstanceState.getParcelable(STATE_CAMERA);
            if (camera != null) {
                map.moveCamera(CameraUpdateFactory.newCameraPosition(camera));
            }
            map.setMapType(savedInstanceState.getInt(STATE_TYPE, map.getMapType()));
        }
        created = true;
        if (!pending.isEmpty()) {
            deliver();
        }
    }

    /**
     * Empty here, as are onResume, onPause, onStop and onLowMemory; the real MapView passes each
     * of these lifecycle calls on to the map it holds.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        created = false;
        pending.clear();
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(STATE_CAMERA, map.getCameraPosition());
        outState.putInt(STATE_TYPE, map.getMapType());
    }
}
