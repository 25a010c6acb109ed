// Stand-in for the Bing Maps Android SDK (com.microsoft.maps, not served by any registry and a
// native renderer): a plain value or holder class with only the members the app calls.
package com.microsoft.maps;

public class Geopoint {
    private final Geoposition position;

    public Geopoint(Geoposition position) {
        this.position = position;
    }

    public Geopoint(double latitude, double longitude) {
        this(new Geoposition(latitude, longitude));
    }

    public Geoposition getPosition() {
        return position;
    }
}
