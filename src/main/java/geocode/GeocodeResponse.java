package geocode;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The answer of the geocoding service to an address: its status ("OK", "ZERO_RESULTS", ...) and
 * the places found, best first.
 */
public class GeocodeResponse {
    /**
     * Null when the answer has no "status" key.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("results")
    private ArrayList<GeocodeResult> results;

    public String getStatus() {
        return status;
    }

    /**
     * Null when the answer has no "results" key, and may be empty; check both before taking the
     * first, best result.
     */
    public ArrayList<GeocodeResult> getResults() {
        return results;
    }
}
