// Stand-in for the Bing Maps Android SDK (com.microsoft.maps, not served by any registry and a
// native renderer): a plain value or holder class with only the members the app calls.
package com.microsoft.maps;

import java.util.ArrayList;
import java.util.List;

public class MapElementLayer extends MapLayer {
    private final MapElementCollection elements = new MapElementCollection();
    private final List<OnMapElementTappedListener> tappedListeners = new ArrayList<>();

    public MapElementCollection getElements() {
        return elements;
    }

    public void addOnMapElementTappedListener(OnMapElementTappedListener listener) {
        tappedListeners.add(listener);
    }

    /** A tap on one of this layer's elements, as the user would make it (stand-in entry point). */
    public boolean tap(MapElement element) {
        for (OnMapElementTappedListener listener : tappedListeners) {
            if (listener.onMapElementTapped(new MapElementTappedEventArgs(element))) {
                return true;
            }
        }
        return false;
    }
}
