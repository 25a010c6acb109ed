// Stand-in for the Bing Maps Android SDK (com.microsoft.maps, not served by any registry and a
// native renderer): a plain value or holder class with only the members the app calls.
package com.microsoft.maps;

public final class MapStyleSheets {
    private MapStyleSheets() {
    }

    public static MapStyleSheet aerial() {
        return new MapStyleSheet("aerial");
    }

    public static MapStyleSheet aerialWithOverlay() {
        return new MapStyleSheet("aerialWithOverlay");
    }

    public static MapStyleSheet roadLight() {
        return new MapStyleSheet("roadLight");
    }
}
