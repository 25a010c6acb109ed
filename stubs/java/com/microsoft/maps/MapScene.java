// Stand-in for the Bing Maps Android SDK (com.microsoft.maps, not served by any registry and a
// native renderer): a plain value or holder class with only the members the app calls.
package com.microsoft.maps;

import java.util.ArrayList;
import java.util.List;

/** Where the camera goes: one place at a zoom level, or the box around several places. */
public class MapScene {
    final List<Geopoint> locations;
    final double zoomLevel;
    final int margin;

    private MapScene(List<Geopoint> locations, double zoomLevel, int margin) {
        this.locations = locations;
        this.zoomLevel = zoomLevel;
        this.margin = margin;
    }

    public static MapScene createFromLocationAndZoomLevel(Geopoint location, double zoomLevel) {
        List<Geopoint> list = new ArrayList<>();
        list.add(location);
        return new MapScene(list, zoomLevel, 0);
    }

    public static MapScene createFromLocationsAndMargin(List<Geopoint> locations, int margin) {
        return new MapScene(new ArrayList<>(locations), Double.NaN, margin);
    }
}
