package app.model.estimate;

import json.JsonField;

/**
 * One payment schedule line, either a fixed value or a percent depending on the percent flag.
 */
public class Schedule {

    @JsonField("class")
    private String className = "Schedule";

    @JsonField("titleExtID")
    private String titleExtId;

    @JsonField("value")
    private double value;

    @JsonField("order")
    private int order;

    /**
     * JSON key is "isPercent" while the getter is isPercent().
     */
    @JsonField("isPercent")
    private boolean percent;

    /**
     * Boxed so that an absent reference value stays null and is distinguishable from 0.
     */
    @JsonField("refValue")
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


    @JsonField("title")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
