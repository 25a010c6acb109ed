package geocode;

import com.google.gson.annotations.SerializedName;

/** One place found by the geocoding service: its address and where it is. */
public class GeocodeResult {
    @SerializedName("formatted_address")
    private String formattedAddress;
    /**
     * Null when the result has no "geometry" key.
     */
    @SerializedName("geometry")
    private Geometry geometry;

    /**
     * Null when "formatted_address" is absent.
     */
    public String getFormattedAddress() {
        return formattedAddress;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
