// Stand-in for Google Maps' CameraUpdate (play-services-maps): a change of the camera, worked
// out against the map it is applied to (its present camera and its size on screen).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(GoogleMap map);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
