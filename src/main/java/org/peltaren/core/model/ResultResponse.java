package org.peltaren.core.model;

import json.JsonField;

/**
 * Wraps a single "result" string from a server response.
 */
public class ResultResponse {
    @JsonField("result")
    private String result;

    public String getResult() {
        return this.result;
    }

    public void setResult(String hash) {
        this.result = hash;
    }
}
