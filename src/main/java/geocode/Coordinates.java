/*
 * Gson fills both degree values from "lat" and "lng"; a key missing from the JSON leaves its value
 * at 0.
 */
package geocode;

import com.google.gson.annotations.SerializedName;

/** A latitude and longitude in degrees. */
public class Coordinates {
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
