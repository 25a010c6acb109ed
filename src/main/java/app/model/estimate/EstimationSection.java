package app.model.estimate;

import json.JsonField;

/**
 * A section of an estimate whose visibility is stored as an int.
 */
public class EstimationSection {

    @JsonField("class")
    private String className = "EstimationSection";

    @JsonField("title")
    private String title;

    @JsonField("hidden")
    private int hidden;                    //0-show, 1-hide

    @JsonField("type")
    private int type;

    public int getHidden() {
        return hidden;
    }

    public String getClassName() {
        return className;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * Only the value 1 counts as hidden; any other int, not just 0, reads as shown.
     */
    public boolean isHidden() {
        return hidden == 1;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden ? 1 : 0;
    }

    /**
     * Stores the raw int without checking it is 0 or 1.
     */
    public void setHidden(int isHidden) {
        this.hidden = isHidden;
    }

    public void setClassName(String sectionClass) {
        this.className = sectionClass;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
