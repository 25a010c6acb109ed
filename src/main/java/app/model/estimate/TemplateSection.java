/*
 * Gson-mapped section of a template with an external id, a title, a hidden flag, an optional
 * selected flag and a list of PitchValue entries, exposed through plain getters and setters.
 */
package app.model.estimate;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TemplateSection {

    @SerializedName("extID")
    private String extId;

    @SerializedName("pitchValues")
    private List<PitchValue> pitchValues = new ArrayList<>();

    @SerializedName("title")
    private String title;

    @SerializedName("hidden")
    private boolean hidden = false;

    /**
     * Null by default so that an absent key can be told apart from an explicit false; getSelected
     * returns it as stored.
     */
    @SerializedName("selected")
    private Boolean selected = null;

    public boolean isHidden() {
        return hidden;
    }

    public Boolean getSelected() {
        return selected;
    }

    public String getExtId() {
        return extId;
    }

    /**
     * Returns the live list, so adding to it changes this section; it is null if setPitchValues
     * was given null or the JSON held null for the key.
     */
    public List<PitchValue> getPitchValues() {
        return pitchValues;
    }

    public String getTitle() {
        return title;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void addPitchValue(PitchValue pitchValue) {
        this.pitchValues = new ArrayList<>();
        this.pitchValues.add(pitchValue);
    }

    public void setPitchValues(List<PitchValue> pitchValues) {
        this.pitchValues = pitchValues;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
