/*
 * Holds a pitch range given by from and to values, together with an id, a hidden flag and a list
 * of PitchValue entries.
 */
package app.model.estimate;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Pitch {

    @SerializedName("hidden")
    private boolean hidden;

    @SerializedName("extID")
    private String extId;

    /**
     * Starts as an empty list, but JSON with "values": null or a call to setValues(null) leaves it
     * null. getValues returns the stored list itself.
     */
    @SerializedName("values")
    private List<PitchValue> values = new ArrayList<>();

    /**
     * The fields fromPitch and toPitch map to the JSON keys "from" and "to". Nothing here checks
     * that from is not above to.
     */
    @SerializedName("from")
    private int fromPitch;

    @SerializedName("to")
    private int toPitch;

    public int getFromPitch() {
        return fromPitch;
    }

    public String getExtId() {
        return extId;
    }

    public int getToPitch() {
        return toPitch;
    }

    public List<PitchValue> getValues() {
        return values;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setFromPitch(int fromPitch) {
        this.fromPitch = fromPitch;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setExtId(String id) {
        this.extId = id;
    }

    public void setToPitch(int toPitch) {
        this.toPitch = toPitch;
    }

    public void setValues(List<PitchValue> values) {
        this.values = values;
    }
}
