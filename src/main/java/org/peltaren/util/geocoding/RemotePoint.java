/*
 * Holds one location's coordinates, filled in by Gson from the third geocoding service's JSON.
 */
package org.peltaren.util.geocoding;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A point as [latitude, longitude]. */
public class RemotePoint {
    @SerializedName("coordinates")
    private List<Double> coordinates;

    public List<Double> getCoordinates() {
        return coordinates;
    }
}
