/*
 * Describes one line of profit or adjustment applied to a total. It has a title, either a fixed
 * price or a percent chosen by usePrice, a type code, and flags for editing, visibility, printing
 * and how the line relates to other profits and to services. Gson reads and writes it by the keys
 * shown, and a copy constructor duplicates it field by field. An Android Parcel carries it through
 * writeToParcel and the matching Parcel constructor. The type code drives isSpecialType and
 * isAppliedAfterProfits, and hasValue uses usePrice to decide which amount counts.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ProfitItem implements Parcelable {

    @com.google.gson.annotations.SerializedName("title")
    private String title;
    @com.google.gson.annotations.SerializedName("percent")
    private double percent;
    @com.google.gson.annotations.SerializedName("price")
    private double price;
    @com.google.gson.annotations.SerializedName("usePrice")
    private boolean usePrice;
    @com.google.gson.annotations.SerializedName("isHidden")
    private boolean hidden;
    @com.google.gson.annotations.SerializedName("canEditTitle")
    private boolean canEditTitle;
    @com.google.gson.annotations.SerializedName("canEditPrice")
    private boolean canEditPrice;
    @com.google.gson.annotations.SerializedName("type")
    private int profitType;
    /**
     * These initializers hold for new objects and for Gson reads missing the key, since the public
     * no-argument constructor runs them.
     */
    @com.google.gson.annotations.SerializedName("canIncludeProfits")
    private boolean canIncludeProfits = false;
    @com.google.gson.annotations.SerializedName("showPrint")
    private boolean showInPrint = true;
    @com.google.gson.annotations.SerializedName("includeProfits")
    private boolean includeProfits = false;
    @com.google.gson.annotations.SerializedName("apply_to_services")
    private boolean applyToServices = false;

    public ProfitItem() {

    }

    /**
     * Produces an independent copy, so edits to the copy leave the source untouched. Every field
     * is a primitive or a String, so copying the references is enough. A field added to the class
     * must be added here too.
     */
    public ProfitItem(ProfitItem other) {
        title = other.title;
        percent = other.percent;
        price = other.price;
        usePrice = other.usePrice;
        hidden = other.hidden;
        canEditTitle = other.canEditTitle;
        canEditPrice = other.canEditPrice;
        profitType = other.profitType;
        canIncludeProfits = other.canIncludeProfits;
        showInPrint = other.showInPrint;
        includeProfits = other.includeProfits;
        applyToServices = other.applyToServices;
        note = other.note;
    }

    public void setShowInPrint(boolean showInPrint) {
        this.showInPrint = showInPrint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsePrice(boolean usePrice) {
        this.usePrice = usePrice;
    }

    public boolean isShowInPrint() {
        return showInPrint;
    }

    public boolean isCanEditPrice() {
        return canEditPrice;
    }

    public boolean isCanEditTitle() {
        return canEditTitle;
    }

    public boolean isCanIncludeProfits() {
        return canIncludeProfits;
    }

    public boolean isUsePrice() {
        return usePrice;
    }

    public double getPercent() {
        return percent;
    }

    public double getPrice() {
        return price;
    }

    public int getProfitType() {
        return profitType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isIncludeProfits() {
        return includeProfits;
    }

    /**
     * Types 2, 3 and 7 count as special. Every other code does not, including values outside the
     * constants.
     */
    public boolean isSpecialType() {
        return profitType == ProfitType.TYPE_2 || profitType == ProfitType.TYPE_3 || profitType == ProfitType.TYPE_7;
    }

    /**
     * Only the amount chosen by usePrice counts. With usePrice true, price 0 and percent 5, the
     * result is false; with usePrice false and percent 5, it is true. Negative amounts also count
     * as no value.
     */
    public boolean hasValue() {
        return usePrice && price > 0 || !usePrice && percent > 0;
    }

    public boolean isApplyToServices() {
        return applyToServices;
    }

    public void setApplyToServices(boolean applyToServices) {
        this.applyToServices = applyToServices;
    }

    /**
     * Source retention means only the int constants, 0 to 8, matter at run time. profitType stores
     * them as a plain int with no range check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProfitType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_4 = 4;
        int TYPE_5 = 5;
        int TYPE_6 = 6;
        int TYPE_7 = 7;
        int TYPE_8 = 8;
    }

    //region @Override

    @Override
    public int describeContents() {
        return 0;
    }

    //endregion

    //region WRITE TO PARCEL

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeDouble(this.percent);
        dest.writeDouble(this.price);
        // Booleans go out as single bytes and come back true for any nonzero byte.
        dest.writeByte((byte) (this.usePrice ? 1 : 0));
        dest.writeByte((byte) (this.hidden ? 1 : 0));
        dest.writeByte((byte) (this.canEditTitle ? 1 : 0));
        dest.writeByte((byte) (this.canEditPrice ? 1 : 0));
        dest.writeInt(this.profitType);
        // showInPrint is written before canIncludeProfits, the reverse of the field order. The
        // Parcel constructor reads in this same order, so any change to one side must be made to
        // the other, or later values land in the wrong fields.
        dest.writeByte((byte) (this.showInPrint ? 1 : 0));
        dest.writeByte((byte) (this.canIncludeProfits ? 1 : 0));
        dest.writeByte((byte) (this.applyToServices ? 1 : 0));
    }

    protected ProfitItem(Parcel in) {
        this.title = in.readString();
        this.percent = in.readDouble();
        this.price = in.readDouble();
        this.usePrice = in.readByte() != 0;
        this.hidden = in.readByte() != 0;
        this.canEditTitle = in.readByte() != 0;
        this.canEditPrice = in.readByte() != 0;
        this.profitType = in.readInt();
        this.showInPrint = in.readByte() != 0;
        this.canIncludeProfits = in.readByte() != 0;
        this.applyToServices = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ProfitItem> CREATOR = new Parcelable.Creator<ProfitItem>() {
        public ProfitItem createFromParcel(Parcel source) {
            return new ProfitItem(source);
        }

        public ProfitItem[] newArray(int size) {
            return new ProfitItem[size];
        }
    };

    //endregion

    //region SETTERS [METHODS]

    public void setCanEditPrice(boolean canEditPrice) {
        this.canEditPrice = canEditPrice;
    }

    public void setCanEditTitle(boolean canEditTitle) {
        this.canEditTitle = canEditTitle;
    }

    public void setCanIncludeProfits(boolean canIncludeProfits) {
        this.canIncludeProfits = canIncludeProfits;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setIncludeProfits(boolean includeProfits) {
        this.includeProfits = includeProfits;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProfitType(int profitType) {
        this.profitType = profitType;
    }

    //endregion

    /**
     * The discount (type 8) is taken from the total after the profits, so profit sums leave it out.
     */
    public boolean isAppliedAfterProfits() {
        return profitType == ProfitType.TYPE_8;
    }

    /**
     * This field sits after the methods but is still serialized by Gson under the key note and
     * copied by the copy constructor.
     */
    @com.google.gson.annotations.SerializedName("note")
    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
