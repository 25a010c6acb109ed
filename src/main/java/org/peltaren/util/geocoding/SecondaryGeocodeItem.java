package org.peltaren.util.geocoding;

import com.google.gson.annotations.SerializedName;

import geocode.Coordinates;

/** One place found by the secondary service, with where it is. */
public class SecondaryGeocodeItem {
    /**
     * Null when the item in the answer has no "position" key.
     */
    @SerializedName("position")
    private Coordinates position;

    public Coordinates getPosition() {
        return position;
    }
}
