/*
 * Represents one pitch entry read from or written to JSON by Gson: a label, two optional numbers,
 * a hidden flag and four optional Boolean flags. The numbers are kept as boxed Double so that an
 * absent key stays null, while their getters turn null into 0.0; the Boolean flags are returned as
 * stored, null included. Equality and hashing look at only some of the fields, so entries that
 * differ only in pitch, pdfId or the flags compare equal and collapse to one in a hash set.
 */
package app.model.estimate;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class PitchValue {

    @SerializedName("pitch")
    private String pitch;

    @SerializedName("text")
    private String text;

    @SerializedName("pdfID")
    private String pdfId;

    @SerializedName("value")
    private Double value;

    @SerializedName("percentValue")
    private Double percentValue;

    @SerializedName("hidden")
    private boolean hidden;

    /**
     * Each of the four flags has three states, with null meaning not set; unboxing a null result
     * of its getter into a boolean throws NullPointerException.
     */
    @SerializedName("apply_to_total")
    private Boolean applyToTotal = null;

    @SerializedName("apply_to_services")
    private Boolean applyToServices = null;

    @SerializedName("show_in_print")
    private Boolean showInPrint = null;

    @SerializedName("include_in_profits")
    private Boolean includeInProfits = null;

    public String getPitch() {
        return pitch;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns 0.0 both for an unset value and for a zero value, so callers cannot tell the two
     * apart through this getter.
     */
    public double getValue() {
        return nonNull(value);
    }

    public double getPercentValue() {
        return nonNull(percentValue);
    }

    public boolean isHidden() {
        return hidden;
    }

    public String getPdfId() {
        return pdfId;
    }

    public Boolean getShowInPrint() {
        return showInPrint;
    }

    public Boolean getApplyToTotal() {
        return applyToTotal;
    }

    public Boolean getApplyToServices() {
        return applyToServices;
    }

    public Boolean getIncludeInProfits() {
        return includeInProfits;
    }

    public void setPitch(final String pitch) {
        this.pitch = pitch;
    }

    /**
     * Autoboxes the primitive argument, so after any call to this setter the field is non-null.
     */
    public void setValue(final double value) {
        this.value = value;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public void setPercentValue(final double percentValue) {
        this.percentValue = percentValue;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setShowInPrint(final Boolean showInPrint) {
        this.showInPrint = showInPrint;
    }

    public void setPdfId(final String pdfId) {
        this.pdfId = pdfId;
    }

    public void setApplyToTotal(final Boolean applyToTotal) {
        this.applyToTotal = applyToTotal;
    }

    public void setApplyToServices(final Boolean applyToServices) {
        this.applyToServices = applyToServices;
    }

    public void setIncludeInProfits(final Boolean includeInProfits) {
        this.includeInProfits = includeInProfits;
    }

    private static double nonNull(final Double value) {
        if (value != null)
            return value;

        return 0.00;
    }

    @Override
    public boolean equals(final Object obj) {

        if (obj == null || !(obj instanceof PitchValue)) {
            return false;
        }

        // only text, value, percentValue and hidden take part in equality
        PitchValue p = (PitchValue) obj;
        // Compares the boxed fields through Double.equals, so a null value and 0.0 are unequal
        // here even though getValue returns 0.0 for both; Double.equals also treats NaN as equal
        // to NaN and 0.0 as unequal to -0.0.
        return Objects.equals(text, p.text) &&
                Objects.equals(value, p.value) &&
                Objects.equals(percentValue, p.percentValue) &&
                Objects.equals(hidden, p.hidden);
    }

    @Override
    public int hashCode() {

        // same fields as equals
        return Objects.hash(text, value, percentValue, hidden);
    }
}
