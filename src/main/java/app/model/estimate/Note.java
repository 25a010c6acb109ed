package app.model.estimate;

import json.JsonField;

/**
 * A free-text note; order holds its position among the estimate's notes.
 */
public class Note {

    @JsonField("class")
    private String className = "Note";

    @JsonField("extID")
    private String extId;

    @JsonField("text")
    private String text;

    @JsonField("order")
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

    /**
     * Lets the "class" marker be overwritten, so it need not stay "Note".
     */
    public void setClassName(String noteClass) {
        this.className = noteClass;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setText(String text) {
        this.text = text;
    }

    @JsonField("title")
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
