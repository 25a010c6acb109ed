/*
 * Holds one service line of an estimate (title, price, coverage, unit id, order, generic code and
 * include-in-total choice), mapped to JSON through Gson keys. Each accessor reads or writes one
 * field.
 */
package app.model.estimate;

import com.google.gson.annotations.SerializedName;

public class EstimationService {

    /**
     * Unlike in Estimation, this className has a setter, so the value written under "class" can be
     * replaced.
     */
    @SerializedName("class")
    private String className = "EstimationService";

    @SerializedName("title")
    private String title;

    @SerializedName("price")
    private double price;

    @SerializedName("coverage")
    private double coverage;

    @SerializedName("uomID")
    private int uomId;

    @SerializedName("extID")
    private String extId;

    @SerializedName("order")
    private int order;

    /**
     * Defaults to 0 and keeps that value when the key is missing from parsed JSON.
     */
    @SerializedName("generic")
    private int generic = 0;

    /**
     * Boxed so it has three states: true, false, and null for "not given". Gson skips null fields
     * when writing unless null serialization is turned on, so an unset value leaves
     * include_in_total out of the output. getIncludeInTotal can return null, and unboxing that
     * straight into a boolean throws NullPointerException.
     */
    @SerializedName("include_in_total")
    private Boolean includeInTotal = null;

    public double getCoverage() {
        return coverage;
    }

    public String getExtId() {
        return extId;
    }

    public int getGeneric() {
        return generic;
    }

    public Boolean getIncludeInTotal() {
        return includeInTotal;
    }

    public int getOrder() {
        return order;
    }

    public double getPrice() {
        return price;
    }

    public String getClassName() {
        return className;
    }

    public String getTitle() {
        return title;
    }

    public int getUomId() {
        return uomId;
    }

    public void setCoverage(double coverage) {
        this.coverage = coverage;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void setGeneric(int generic) {
        this.generic = generic;
    }

    public void setIncludeInTotal(Boolean includeInTotal) {
        this.includeInTotal = includeInTotal;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setClassName(String serviceClass) {
        this.className = serviceClass;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUomId(int uomId) {
        this.uomId = uomId;
    }
}
