// Stand-in for Google Maps' StreetViewPanoramaLocation (play-services-maps): the panorama found
// near a place (its id and position).
package com.google.android.gms.maps.model;

public class StreetViewPanoramaLocation {
    public final String panoId;
    public final LatLng position;

    public StreetViewPanoramaLocation(String panoId, LatLng position) {
        this.panoId = panoId;
        this.position = position;
    }
}
