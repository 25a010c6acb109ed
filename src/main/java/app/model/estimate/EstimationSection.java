/*
 * Describes one section of an estimate: a title, a type code, and a hidden flag that is stored as
 * an int but also exposed as a boolean.
 */
package app.model.estimate;

import com.google.gson.annotations.SerializedName;

public class EstimationSection {

    @SerializedName("class")
    private String className = "EstimationSection";

    @SerializedName("title")
    private String title;

    /**
     * Stored as an int to match the JSON. setHidden(int) accepts any value, so a 2 is kept:
     * getHidden returns 2 while isHidden returns false.
     */
    @SerializedName("hidden")
    private int hidden;                    //0-show, 1-hide

    @SerializedName("type")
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
     * True only for exactly 1; 0 and every other value count as shown.
     */
    public boolean isHidden() {
        return hidden == 1;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden ? 1 : 0;
    }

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
