// Stand-in for the Bing Maps Android SDK's MapView (com.microsoft.maps, not served by any registry
// and a native renderer): a plain FrameLayout that draws no imagery. It keeps the camera (centre,
// zoom level, heading), the layers, the style sheet and the interface options, places scenes with
// Web Mercator over its own size, and tells its camera listeners when the camera changes.
package com.microsoft.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps camera state (centre, zoom, heading) that beginSetScene and setHeading change and
 * getLocationFromOffset reads; each change calls the camera listeners synchronously over a copy of
 * the list, so a listener may remove itself.
 */
public class MapView extends FrameLayout {
    private static final double TILE_SIZE = 256.0;
    private static final double MIN_ZOOM = 1.0;
    private static final double MAX_ZOOM = 21.0;

    private final MapRenderMode renderMode;
    private final MapLayers layers = new MapLayers();
    private final MapUserInterfaceOptions userInterfaceOptions = new MapUserInterfaceOptions();
    private final List<OnMapCameraChangedListener> cameraListeners = new ArrayList<>();
    private MapStyleSheet mapStyleSheet = MapStyleSheets.roadLight();
    private String credentialsKey;
    private Geopoint center = new Geopoint(0, 0);
    private double zoomLevel = MIN_ZOOM;
    private double heading;

    public MapView(Context context, MapRenderMode renderMode) {
        super(context);
        this.renderMode = renderMode;
    }

    public MapRenderMode getRenderMode() {
        return renderMode;
    }

    /**
     * Lifecycle calls do nothing here; the SDK's view forwards them to its native renderer.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public String getCredentialsKey() {
        return credentialsKey;
    }

    public void setCredentialsKey(String credentialsKey) {
        this.credentialsKey = credentialsKey;
    }

    public MapStyleSheet getMapStyleSheet() {
        return mapStyleSheet;
    }

    public void setMapStyleSheet(MapStyleSheet mapStyleSheet) {
        this.mapStyleSheet = mapStyleSheet;
    }

    public MapUserInterfaceOptions getUserInterfaceOptions() {
        return userInterfaceOptions;
    }

    public MapLayers getLayers() {
        return layers;
    }

    public Geopoint getCenter() {
        return center;
    }

    public double getZoomLevel() {
        return zoomLevel;
    }

    public double getHeading() {
        return heading;
    }

    public void setHeading(double heading) {
        this.heading = ((heading % 360.0) + 360.0) % 360.0;
        notifyCameraChanged();
    }

    public boolean canZoomIn() {
        return zoomLevel < MAX_ZOOM;
    }

    public void addOnMapCameraChangedListener(OnMapCameraChangedListener listener) {
        cameraListeners.add(listener);
    }

    public void removeOnMapCameraChangedListener(OnMapCameraChangedListener listener) {
        cameraListeners.remove(listener);
    }

    private void notifyCameraChanged() {
        MapCameraChangedEventArgs args = new MapCameraChangedEventArgs(this);
        for (OnMapCameraChangedListener listener : new ArrayList<>(cameraListeners)) {
            listener.onMapCameraChanged(args);
        }
    }

    private static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** Moves the camera to the scene at once (no animation here) and reports success. */
    public void beginSetScene(MapScene scene, MapAnimationKind animationKind,
                              OnMapSceneCompletedListener listener) {
        // The animation kind is ignored and the listener is called before this returns, with false
        // only for an empty scene; the SDK animates and completes later.
        boolean success = !scene.locations.isEmpty();
        if (success) {
            if (!Double.isNaN(scene.zoomLevel)) {
                center = scene.locations.get(0);
                zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scene.zoomLevel));
            } else {
                double minX = 1, maxX = 0, minY = 1, maxY = 0;
                for (Geopoint p : scene.locations) {
                    double x = worldX(p.getPosition().getLongitude());
                    double y = worldY(p.getPosition().getLatitude());
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
                double cx = (minX + maxX) / 2, cy = (minY + maxY) / 2;
                center = new Geopoint(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * cy)))),
                        cx * 360.0 - 180.0);
                double w = Math.max(getWidth() - 2 * scene.margin, 1);
                double h = Math.max(getHeight() - 2 * scene.margin, 1);
                double scale = Math.min(w / Math.max(maxX - minX, 1e-12), h / Math.max(maxY - minY, 1e-12));
                zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.log(scale / TILE_SIZE) / Math.log(2)));
            }
            notifyCameraChanged();
        }
        if (listener != null) {
            listener.onSceneCompleted(success);
        }
    }

    /** The place under a point of this view (Web Mercator around the centre, turned by heading). */
    public Geopoint getLocationFromOffset(Point offset) {
        double s = TILE_SIZE * Math.pow(2, zoomLevel);
        double rx = offset.x - getWidth() / 2.0;
        double ry = offset.y - getHeight() / 2.0;
        double a = Math.toRadians(heading);
        double dx = rx * Math.cos(a) - ry * Math.sin(a);
        double dy = rx * Math.sin(a) + ry * Math.cos(a);
        double x = worldX(center.getPosition().getLongitude()) + dx / s;
        double y = worldY(center.getPosition().getLatitude()) + dy / s;
        return new Geopoint(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360.0 - 180.0);
    }

    /** The view drawn into a bitmap of its size (no imagery here). */
    public void beginCaptureImage(OnMapImageCapturedListener listener) {
        // Gives a light grey bitmap of at least 1 by 1, drawn over with the view itself only when
        // it has width, not map imagery, and calls back at once.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.LTGRAY);
        if (getWidth() > 0) {
            draw(canvas);
        }
        listener.onMapImageCaptured(bitmap);
    }
}
