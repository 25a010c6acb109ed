// Stand-in for the Bing Maps Android SDK (com.microsoft.maps, not served by any registry and a
// native renderer): a plain value or holder class with only the members the app calls.
package com.microsoft.maps;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MapElementCollection implements Iterable<MapElement> {
    private final List<MapElement> elements = new ArrayList<>();

    public void add(MapElement element) {
        elements.add(element);
    }

    public void remove(MapElement element) {
        elements.remove(element);
    }

    public int getSize() {
        return elements.size();
    }

    @Override
    public Iterator<MapElement> iterator() {
        return elements.iterator();
    }
}
