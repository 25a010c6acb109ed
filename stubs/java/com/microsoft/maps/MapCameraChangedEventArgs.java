// Stand-in for the Bing Maps Android SDK (com.microsoft.maps, not served by any registry and a
// native renderer): a plain value or holder class with only the members the app calls.
package com.microsoft.maps;

public class MapCameraChangedEventArgs {
    public final MapView map;

    public MapCameraChangedEventArgs(MapView map) {
        this.map = map;
    }
}
