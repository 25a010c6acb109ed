/*
 * Holds a labor pricing choice, a manual flag and a manual price, each under its own JSON key.
 */
package app.model.estimate;

import com.google.gson.annotations.SerializedName;

public class SettingLabor {

    @SerializedName("class")
    private String className = "SettingLabor";

    @SerializedName("manual")
    private boolean manual;

    @SerializedName("manualPrice")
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

    /**
     * Both setters name their parameter fixedPrice; this one sets the boolean flag, and the other
     * sets the price.
     */
    public void setManual(boolean fixedPrice) {
        this.manual = fixedPrice;
    }
}
