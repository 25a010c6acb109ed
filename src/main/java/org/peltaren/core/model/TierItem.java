/*
 * Holds one tier line: a title, a numeric percent and a flag for showing the value as a
 * percentage. Gson fills it; the class has no logic.
 */
package org.peltaren.core.model;

public class TierItem {
    @com.google.gson.annotations.SerializedName("title")
    private String title;

    @com.google.gson.annotations.SerializedName("percent")
    private double percent;

    @com.google.gson.annotations.SerializedName("showAsPercent")
    private boolean showAsPercent;

    public double getPercent() {
        return percent;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The boolean getter is named get..., not is..., so tools that expect the is... form for
     * boolean properties may not find it.
     */
    public boolean getShowAsPercent() {
        return showAsPercent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setShowAsPercent(boolean showAsPercent) {
        this.showAsPercent = showAsPercent;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
