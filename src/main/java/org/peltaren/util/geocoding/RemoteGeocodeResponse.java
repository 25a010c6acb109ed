package org.peltaren.util.geocoding;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The third service's answer: sets of locations found. */
public class RemoteGeocodeResponse {
    /**
     * Gson leaves this null when "resourceSets" is missing; check before use.
     */
    @SerializedName("resourceSets")
    private List<RemoteResultSet> resultSets;

    public List<RemoteResultSet> getResultSets() {
        return resultSets;
    }
}
