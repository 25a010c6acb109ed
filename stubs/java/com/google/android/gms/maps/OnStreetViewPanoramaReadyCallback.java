// Stand-in for Google Maps' OnStreetViewPanoramaReadyCallback (play-services-maps).
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
