/*
 * Holds an order id and a transaction id, mapped by Gson to the JSON keys order_id and
 * transaction_id, and carries them across Android parcels.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaymentReference implements Parcelable {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("transaction_id")
    private String transactionId;

    public String getOrderId() {
        return this.orderId;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order id goes first and transaction id second; the Parcel constructor reads them in that
        // order, so swapping either side would swap the two values.
        dest.writeString(this.orderId);
        dest.writeString(this.transactionId);
    }

    public PaymentReference() {
    }

    protected PaymentReference(Parcel in) {
        this.orderId = in.readString();
        this.transactionId = in.readString();
    }

    public static final Parcelable.Creator<PaymentReference> CREATOR = new Parcelable.Creator<PaymentReference>() {
        @Override
        public PaymentReference createFromParcel(Parcel source) {
            // Rebuilds an instance through the Parcel constructor; newArray gives an array whose
            // entries are all null.
            return new PaymentReference(source);
        }

        @Override
        public PaymentReference[] newArray(int size) {
            return new PaymentReference[size];
        }
    };
}
