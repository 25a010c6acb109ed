/*
 * Carries one adjustment line between app code and JSON, with Gson mapping the snake_case keys,
 * such as is_visible to visible and included_in_price to includedInPrice, onto plain fields with
 * getters and setters. It holds both a percent and an amount and computes neither from the other.
 */
package org.peltaren.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * One price adjustment (profit, overhead, tax, discount, ...) as an estimate request sends it.
 */
public class ProfitSetting {

    /**
     * An int; this class does not check it against any set of values.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("title")
    private String title;
    /**
     * percent and amount are independent doubles: setting percent to 10 leaves amount as it was,
     * so the two can disagree unless the caller sets both.
     */
    @SerializedName("percent")
    private double percent;
    @SerializedName("amount")
    private double amount;
    @SerializedName("note")
    private String note;
    /**
     * A key missing from the JSON leaves each of these flags false.
     */
    @SerializedName("is_visible")
    private boolean visible;
    @SerializedName("is_editable")
    private boolean editable;
    @SerializedName("is_selected")
    private boolean selected;
    @SerializedName("included_in_price")
    private boolean includedInPrice;
    @SerializedName("shown_separately")
    private boolean shownSeparately;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isIncludedInPrice() {
        return includedInPrice;
    }

    public void setIncludedInPrice(boolean includedInPrice) {
        this.includedInPrice = includedInPrice;
    }

    public boolean isShownSeparately() {
        return shownSeparately;
    }

    public void setShownSeparately(boolean shownSeparately) {
        this.shownSeparately = shownSeparately;
    }
}
