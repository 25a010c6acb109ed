// Stand-in for Google Maps' CameraUpdateFactory (play-services-maps): camera moves worked out
// with the stand-in map's Web Mercator projection.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * These factories need no initialization here, whereas the real CameraUpdateFactory throws until
 * the Maps SDK has been initialized.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(map -> position);
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(map -> CameraPosition.builder(map.getCameraPosition()).target(latLng).build());
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(map -> CameraPosition.builder(map.getCameraPosition())
                .target(latLng).zoom(map.clampZoom(zoom)).build());
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(map -> CameraPosition.builder(map.getCameraPosition())
                .zoom(map.clampZoom(zoom)).build());
    }

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate(map -> CameraPosition.builder(map.getCameraPosition())
                .zoom(map.clampZoom(map.getCameraPosition().zoom + amount)).build());
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1f);
    }

    /**
     * Centres the box and takes the largest zoom at which it fits the map's size less the padding
     * on each side. Like the real map, fails while the map has no size yet.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(map -> {
            int w = map.getWidth() - 2 * padding;
            int h = map.getHeight() - 2 * padding;
            if (map.getWidth() <= 0 || map.getHeight() <= 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): "
                        + "Map size can't be 0. Most likely, layout has not yet occured for the map view.");
            }
            double x1 = Projection.worldX(bounds.southwest.longitude);
            double x2 = Projection.worldX(bounds.northeast.longitude);
            if (x2 < x1) x2 += 1.0;
            double y1 = Projection.worldY(bounds.northeast.latitude);
            double y2 = Projection.worldY(bounds.southwest.latitude);
            double spanX = Math.max(x2 - x1, 1e-12);
            double spanY = Math.max(y2 - y1, 1e-12);
            double scale = Math.min(Math.max(w, 1) / spanX, Math.max(h, 1) / spanY);
            float zoom = (float) (Math.log(scale / Projection.TILE_SIZE) / Math.log(2));
            return new CameraPosition(bounds.getCenter(), map.clampZoom(zoom), 0f, 0f);
        });
    }
}
