package org.peltaren.util;

/** Directions under the name some screens use; see {@link DirectionsHelper}. */
public final class NavigationHelper extends DirectionsHelper {
    /**
     * Never instantiated; only the inherited static openDirections is used.
     */
    private NavigationHelper() {
    }
}
