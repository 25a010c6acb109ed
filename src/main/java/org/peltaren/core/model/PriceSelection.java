/*
 * A price choice that is either a fixed amount or a selected ProductPrice range, with
 * useFixedPrice deciding which one counts. isEmpty follows that flag, and the object round-trips
 * through Gson keys and a Parcel.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceSelection implements Describable {
    @com.google.gson.annotations.SerializedName("fixed")
    private boolean useFixedPrice;
    @com.google.gson.annotations.SerializedName("fixedPrice")
    private double fixedPrice;
    @com.google.gson.annotations.SerializedName("range")
    private ProductPrice selectedRange;

    public PriceSelection() {
    }

    public double getFixedPrice() {
        return fixedPrice;
    }

    public ProductPrice getSelectedRange() {
        return selectedRange;
    }

    public void setFixedPrice(double fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public void setSelectedRange(ProductPrice selectedRange) {
        this.selectedRange = selectedRange;
    }

    public void setUseFixedPrice(boolean useFixedPrice) {
        this.useFixedPrice = useFixedPrice;
    }

    public boolean isUseFixedPrice() {
        return useFixedPrice;
    }

    /**
     * Empty means the active choice is unusable: fixed mode with a price of 0 or below, such as
     * -5.0, or range mode with no range. The inactive field is ignored, so fixed mode with price 0
     * is empty even when a range is set.
     */
    @Override
    public boolean isEmpty() {
        return (useFixedPrice && fixedPrice <= 0.0) || (!useFixedPrice && selectedRange == null);
    }

    /**
     * Both descriptions return null, so a selection supplies no text of its own.
     */
    @Override
    public String getShortDescription() {
        return null;
    }

    @Override
    public String getLongDescription() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flag is written as one byte, 1 or 0, and is read back as true for any non-zero byte. The
     * order is flag, price, range, matching the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.useFixedPrice ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.fixedPrice);
        dest.writeParcelable(this.selectedRange, flags);
    }

    protected PriceSelection(Parcel in) {
        this.useFixedPrice = in.readByte() != 0;
        this.fixedPrice = in.readDouble();
        this.selectedRange = in.readParcelable(ProductPrice.class.getClassLoader());
    }

    public static final Parcelable.Creator<PriceSelection> CREATOR = new Parcelable.Creator<PriceSelection>() {
        @Override
        public PriceSelection createFromParcel(Parcel source) {
            return new PriceSelection(source);
        }

        @Override
        public PriceSelection[] newArray(int size) {
            return new PriceSelection[size];
        }
    };
}
