/*
 * Holds the terms choice of an estimate as two string ids: a text id under "textExtID" and a terms
 * id under "termsID".
 */
package app.model.estimate;

import com.google.gson.annotations.SerializedName;

public class Terms {

    /**
     * Starts as "Terms" under the key "class"; setClassName can replace it.
     */
    @SerializedName("class")
    private String className = "Terms";

    @SerializedName("textExtID")
    private String textExtId;

    public String getClassName() {
        return className;
    }

    public String getTextExtId() {
        return textExtId;
    }

    public void setClassName(String termClass) {
        this.className = termClass;
    }

    public void setTextExtId(String termId) {
        this.textExtId = termId;
    }

    @SerializedName("termsID")
    private String termsId;

    public String getTermsId() {
        return termsId;
    }

    public void setTermsId(String termsId) {
        this.termsId = termsId;
    }
}
