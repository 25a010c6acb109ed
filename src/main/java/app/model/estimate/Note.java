/*
 * Holds one note of an estimate (id, title, text and order), mapped to JSON through Gson keys.
 */
package app.model.estimate;

import com.google.gson.annotations.SerializedName;

public class Note {

    /**
     * Starts as "Note" and is written under "class"; setClassName can replace it.
     */
    @SerializedName("class")
    private String className = "Note";

    @SerializedName("extID")
    private String extId;

    @SerializedName("text")
    private String text;

    /**
     * Defaults to 0. This class doesn't sort notes or check that their orders are unique.
     */
    @SerializedName("order")
    private int order;

    public String getExtId() {
        return extId;
    }

    public String getClassName() {
        return className;
    }

    public int getOrder() {
        return order;
    }

    public String getText() {
        return text;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void setClassName(String noteClass) {
        this.className = noteClass;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setText(String text) {
        this.text = text;
    }

    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
