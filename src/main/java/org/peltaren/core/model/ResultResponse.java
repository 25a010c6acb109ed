/*
 * Gson target for a JSON body whose only field, "result", is read as a string.
 */
package org.peltaren.core.model;

import com.google.gson.annotations.SerializedName;

public class ResultResponse {
    @SerializedName("result")
    private String result;

    public String getResult() {
        return this.result;
    }

    public void setResult(String hash) {
        this.result = hash;
    }
}
