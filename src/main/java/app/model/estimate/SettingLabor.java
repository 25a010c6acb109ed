package app.model.estimate;

import json.JsonField;

/**
 * Labor pricing choice for one option: manualPrice applies only when manual is true.
 */
public class SettingLabor {

    @JsonField("class")
    private String className = "SettingLabor";

    @JsonField("manual")
    private boolean manual;

    @JsonField("manualPrice")
    private double manualPrice;

    public double getManualPrice() {
        return manualPrice;
    }

    public boolean isManual() {
        return manual;
    }

    public void setManualPrice(double fixedPrice) {
        this.manualPrice = fixedPrice;
    }

    public void setManual(boolean fixedPrice) {
        this.manual = fixedPrice;
    }
}
