// Stand-in for the Bing Maps Android SDK (com.microsoft.maps, not served by any registry and a
// native renderer): a plain value or holder class with only the members the app calls.
package com.microsoft.maps;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MapLayers implements Iterable<MapLayer> {
    private final List<MapLayer> layers = new ArrayList<>();

    public void add(MapLayer layer) {
        layers.add(layer);
    }

    public void remove(MapLayer layer) {
        layers.remove(layer);
    }

    public void clear() {
        layers.clear();
    }

    public int getSize() {
        return layers.size();
    }

    @Override
    public Iterator<MapLayer> iterator() {
        return layers.iterator();
    }
}
