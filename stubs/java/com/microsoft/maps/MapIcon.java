// Stand-in for the Bing Maps Android SDK (com.microsoft.maps, not served by any registry and a
// native renderer): a plain value or holder class with only the members the app calls.
package com.microsoft.maps;

public class MapIcon extends MapElement {
    private MapImage image;
    private Geopoint location;

    public MapImage getImage() {
        return image;
    }

    public void setImage(MapImage image) {
        this.image = image;
    }

    public Geopoint getLocation() {
        return location;
    }

    public void setLocation(Geopoint location) {
        this.location = location;
    }
}
