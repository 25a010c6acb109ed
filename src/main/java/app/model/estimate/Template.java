/*
 * Extends Estimation with template-only keys, so Gson writes every inherited estimate field plus
 * these when serializing a Template. A new key here must not reuse a @SerializedName from
 * Estimation, because Gson rejects a class that declares two fields with the same JSON name.
 */
package app.model.estimate;

import com.google.gson.annotations.SerializedName;

public class Template extends Estimation {

    /**
     * Defaults to true, both for a new Template and for parsed JSON that lacks "isTemplate".
     */
    @SerializedName("isTemplate")
    private boolean isTemplate = true;

    @SerializedName("templateTitle")
    private String templateTitle;

    @SerializedName("category")
    private String category;

    public void setTemplate(boolean template) {
        isTemplate = template;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    /**
     * Returns "" instead of null so callers can compare or display it without a null check; the
     * setter still stores null as given.
     */
    public String getCategory() {
        return category == null ? "" : category;
    }

    public String getTemplateTitle() {
        return templateTitle == null ? "" : templateTitle;
    }

    public boolean isTemplate() {
        return isTemplate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @SerializedName("user_id")
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @SerializedName("version")
    private double version;

    public double getVersion() {
        return version;
    }

    public void setVersion(double version) {
        this.version = version;
    }
}
