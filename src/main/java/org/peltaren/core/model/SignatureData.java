/*
 * Gson-mapped signature made of a text value and a URL, read and set through plain accessors.
 */
package org.peltaren.core.model;

import com.google.gson.annotations.SerializedName;

public class SignatureData {

    @SerializedName("text")
    private String text;
    @SerializedName("url")
    private String url;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
