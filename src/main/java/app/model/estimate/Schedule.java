/*
 * Holds one schedule entry: a title id, a display name, a value with a percent flag, an optional
 * reference value and an order.
 */
package app.model.estimate;

import com.google.gson.annotations.SerializedName;

public class Schedule {

    @SerializedName("class")
    private String className = "Schedule";

    @SerializedName("titleExtID")
    private String titleExtId;

    @SerializedName("value")
    private double value;

    @SerializedName("order")
    private int order;

    /**
     * The field is named percent, while both the JSON key and the getter use the name isPercent.
     */
    @SerializedName("isPercent")
    private boolean percent;

    /**
     * A boxed Double so it can be absent. getRefValue then returns null, and unboxing that result
     * throws NullPointerException.
     */
    @SerializedName("refValue")
    private Double refValue;

    public int getOrder() {
        return order;
    }

    public Double getRefValue() {
        return refValue;
    }

    public String getTitleExtId() {
        return titleExtId;
    }

    public double getValue() {
        return value;
    }

    public boolean isPercent() {
        return percent;
    }


    public void setOrder(int order) {
        this.order = order;
    }

    public void setPercent(boolean percent) {
        this.percent = percent;
    }

    public void setRefValue(Double priceInCurrency) {
        this.refValue = priceInCurrency;
    }

    public void setTitleExtId(String scheduleId) {
        this.titleExtId = scheduleId;
    }

    public void setValue(double value) {
        this.value = value;
    }


    /**
     * The field is name but its JSON key is "title", so getName and setName read and write the
     * title.
     */
    @SerializedName("title")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
