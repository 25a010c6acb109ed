package app.model.estimate;

import json.JsonField;

/**
 * Terms of an estimate, referring to their text by external id.
 */
public class Terms {

    @JsonField("class")
    private String className = "Terms";

    @JsonField("textExtID")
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

    @JsonField("termsID")
    private String termsId;

    public String getTermsId() {
        return termsId;
    }

    public void setTermsId(String termsId) {
        this.termsId = termsId;
    }
}
