/*
 * Gson- and Parcel-mapped payment count implementing DistributorSet, whose emptiness test is a
 * zero count.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaymentTerms implements DistributorSet {
    @SerializedName("paymentCount")
    private int paymentsCount = 0;

    public void setPaymentsCount(int paymentsCount) {
        this.paymentsCount = paymentsCount;
    }

    @Override
    public boolean isEmpty() {
        // Only exactly 0 is empty; a negative count reports non-empty.
        return paymentsCount == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count is the only value parceled, read back by the Parcel constructor.
        dest.writeInt(this.paymentsCount);
    }

    public PaymentTerms() {
    }

    protected PaymentTerms(Parcel in) {
        this.paymentsCount = in.readInt();
    }

    public static final Parcelable.Creator<PaymentTerms> CREATOR = new Parcelable.Creator<PaymentTerms>() {
        @Override
        public PaymentTerms createFromParcel(Parcel source) {
            return new PaymentTerms(source);
        }

        @Override
        public PaymentTerms[] newArray(int size) {
            return new PaymentTerms[size];
        }
    };
}
