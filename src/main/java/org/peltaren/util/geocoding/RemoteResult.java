package org.peltaren.util.geocoding;

import com.google.gson.annotations.SerializedName;

/** One location found by the third service. */
public class RemoteResult {
    /**
     * Null when a location in the answer has no "point" key.
     */
    @SerializedName("point")
    private RemotePoint point;

    public RemotePoint getPoint() {
        return point;
    }
}
