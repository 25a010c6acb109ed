package geocode;

import com.google.gson.annotations.SerializedName;

/** Where a geocoded place is. */
public class Geometry {
    @SerializedName("location")
    private Coordinates location;

    /**
     * Null when there is no "location" key; check before reading coordinates.
     */
    public Coordinates getLocation() {
        return location;
    }
}
