/*
 * Gson- and Parcel-mapped choice of whether to use a fixed price and what that price is, with the
 * flag defaulting to true.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FixedPriceOption implements Parcelable {

    @SerializedName("useFixed")
    private boolean useFixedPrice = true;
    @SerializedName("price")
    private double price;

    public FixedPriceOption() {
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double fixedPrice) {
        this.price = fixedPrice;
    }

    public void setUseFixedPrice(boolean useFixedPrice) {
        this.useFixedPrice = useFixedPrice;
    }

    public boolean isUseFixedPrice() {
        return useFixedPrice;
    }

    public boolean isEmpty() {
        // Empty only while the fixed price is in use and not positive: useFixed true with price 0
        // is empty, while useFixed false is never empty whatever the price.
        return useFixedPrice && price <= 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes as one byte before the double; the Parcel constructor reads them back in
        // this same order.
        dest.writeByte(this.useFixedPrice ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.price);
    }

    protected FixedPriceOption(Parcel in) {
        this.useFixedPrice = in.readByte() != 0;
        this.price = in.readDouble();
    }

    public static final Parcelable.Creator<FixedPriceOption> CREATOR = new Parcelable.Creator<FixedPriceOption>() {
        @Override
        public FixedPriceOption createFromParcel(Parcel source) {
            return new FixedPriceOption(source);
        }

        @Override
        public FixedPriceOption[] newArray(int size) {
            return new FixedPriceOption[size];
        }
    };
}
