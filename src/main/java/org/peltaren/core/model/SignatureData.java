package org.peltaren.core.model;

import p4.c_2;

/**
 * Holds signature text and its url; both stay null until set.
 */
public class SignatureData {

    @c_2("text")
    private String text;
    @c_2("url")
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
