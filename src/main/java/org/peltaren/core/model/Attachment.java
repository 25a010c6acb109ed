package org.peltaren.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * A file attached to a customer's job on the server: its kind ("PropPhoto", "SimPhoto",
 * "Measure", ...), the id of the local row it belongs to and the address of the file.
 */
public class Attachment {

    @SerializedName("type")
    private String type;
    /**
     * A missing or null "parent_id" leaves 0, because the field is a primitive int.
     */
    @SerializedName("parent_id")
    private int parentId;
    @SerializedName("url")
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
