package org.peltaren.util.geocoding;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One set of locations found by the third service, best first. */
public class RemoteResultSet {
    /**
     * Null, not empty, when the set has no "resources" key.
     */
    @SerializedName("resources")
    private List<RemoteResult> results;

    public List<RemoteResult> getResults() {
        return results;
    }
}
