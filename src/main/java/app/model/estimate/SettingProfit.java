package app.model.estimate;

import json.JsonField;

/**
 * Switches for which profit and tax adjustments are applied to an estimate.
 */
public class SettingProfit {

    @JsonField("class")
    private String className = "SettingProfit";

    @JsonField("contingency")
    private boolean contingency;

    @JsonField("otherA")
    private boolean otherA;

    @JsonField("otherB")
    private boolean otherB;

    @JsonField("overhead")
    private boolean overhead;

    @JsonField("profit")
    private boolean profit;

    @JsonField("taxLabor")
    private boolean taxLabor;

    @JsonField("taxMaterial")
    private boolean taxMaterial;

    /**
     * Discount is kept as text, not a number, so any parsing and its failure cases are up to the
     * caller.
     */
    @JsonField("discount")
    private String discount;

    /**
     * Separate from taxLabor and taxMaterial; each flag is stored and read on its own with no link
     * between them here.
     */
    @JsonField("tax")
    private boolean tax;

    public String getDiscount() {
        return discount;
    }

    public boolean isContingency() {
        return contingency;
    }

    public boolean isTax() {
        return tax;
    }

    public boolean isOtherA() {
        return otherA;
    }

    public boolean isOtherB() {
        return otherB;
    }

    public boolean isOverhead() {
        return overhead;
    }

    public boolean isProfit() {
        return profit;
    }

    public boolean isTaxLabor() {
        return taxLabor;
    }

    public boolean isTaxMaterial() {
        return taxMaterial;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setContingency(boolean useContingency) {
        this.contingency = useContingency;
    }

    public void setTax(boolean useFixedTax) {
        this.tax = useFixedTax;
    }

    public void setOtherA(boolean useOtherA) {
        this.otherA = useOtherA;
    }

    public void setOtherB(boolean useOtherB) {
        this.otherB = useOtherB;
    }

    public void setOverhead(boolean useOverhead) {
        this.overhead = useOverhead;
    }

    public void setProfit(boolean useProfit) {
        this.profit = useProfit;
    }

    public void setTaxLabor(boolean useTaxLabor) {
        this.taxLabor = useTaxLabor;
    }

    public void setTaxMaterial(boolean useTaxMaterial) {
        this.taxMaterial = useTaxMaterial;
    }
}
