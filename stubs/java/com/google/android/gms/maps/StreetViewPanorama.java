// Stand-in for Google Maps' StreetViewPanorama (play-services-maps). Street View imagery is a
// Google service that can't be reached here, so no panorama is ever found: setPosition tells the
// change listener "none here" (a null location), as the real one does where no imagery exists.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public class StreetViewPanorama {
    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }

    public interface OnStreetViewPanoramaCameraChangeListener {
        void onStreetViewPanoramaCameraChange(StreetViewPanoramaCamera camera);
    }

    private OnStreetViewPanoramaChangeListener changeListener;
    private OnStreetViewPanoramaCameraChangeListener cameraChangeListener;
    private StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera(0f, 0f, 0f);
    private StreetViewPanoramaLocation location;

    public void setPosition(LatLng position) {
        location = null;
        if (changeListener != null) {
            changeListener.onStreetViewPanoramaChange(null);
        }
    }

    public void setPosition(LatLng position, int radius) {
        setPosition(position);
    }

    public StreetViewPanoramaLocation getLocation() {
        return location;
    }

    public StreetViewPanoramaCamera getPanoramaCamera() {
        return camera;
    }

    /**
     * The camera changes at once and duration is ignored, where the real panorama animates over
     * it.
     */
    public void animateTo(StreetViewPanoramaCamera camera, long duration) {
        this.camera = camera;
        if (cameraChangeListener != null) {
            cameraChangeListener.onStreetViewPanoramaCameraChange(camera);
        }
    }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
    }

    public void setOnStreetViewPanoramaCameraChangeListener(OnStreetViewPanoramaCameraChangeListener listener) {
        cameraChangeListener = listener;
    }
}
