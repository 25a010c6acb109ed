// Stand-in for maps-utils' ClusterItem (android-maps-utils, which needs the real Play services
// maps classes): one point that the cluster manager groups.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
