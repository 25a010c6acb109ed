/*
 * Gson-mapped location reading with coordinates and a start time.
 */
package org.peltaren.core.model;

import com.google.gson.annotations.SerializedName;

public class LocationFix {
    /**
     * Boxed Double, so a missing latitude or longitude stays null rather than 0; callers must
     * check before unboxing.
     */
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("longitude")
    private Double longitude;
    /**
     * Primitive, so it reads 0 when the JSON lacks start_time.
     */
    @SerializedName("start_time")
    private long startTime;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
