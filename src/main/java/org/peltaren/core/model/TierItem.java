package org.peltaren.core.model;

/**
 * One tier entry with a title and a percent. The showAsPercent flag is stored only; nothing here
 * formats the value with it.
 */
public class TierItem {
    @p4.c_2("title")
    private String title;

    @p4.c_2("percent")
    private double percent;

    @p4.c_2("showAsPercent")
    private boolean showAsPercent;

    public double getPercent() {
        return percent;
    }

    public String getTitle() {
        return title;
    }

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
