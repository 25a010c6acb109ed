/*
 * Holds which profit-related adjustments apply to an estimate: eight independent boolean flags
 * plus a discount kept as a String. The flags are only stored. Nothing here computes amounts or
 * sets a rule between flags such as tax, taxLabor and taxMaterial.
 */
package app.model.estimate;

import com.google.gson.annotations.SerializedName;

public class SettingProfit {

    @SerializedName("class")
    private String className = "SettingProfit";

    /**
     * Every flag defaults to false, both on a new object and when its key is missing from parsed
     * JSON.
     */
    @SerializedName("contingency")
    private boolean contingency;

    @SerializedName("otherA")
    private boolean otherA;

    @SerializedName("otherB")
    private boolean otherB;

    @SerializedName("overhead")
    private boolean overhead;

    @SerializedName("profit")
    private boolean profit;

    @SerializedName("taxLabor")
    private boolean taxLabor;

    @SerializedName("taxMaterial")
    private boolean taxMaterial;

    /**
     * Stored as text with no parsing or format check here, so it holds whatever the caller or the
     * JSON supplied, including null.
     */
    @SerializedName("discount")
    private String discount;

    @SerializedName("tax")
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

    /**
     * The parameter is named useFixedTax, but it sets the field tax, which isTax reads back.
     */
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
