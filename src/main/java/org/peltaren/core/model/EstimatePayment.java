/*
 * Holds one installment of a payment plan, stored either as a percent of a total or, when
 * useCurrencyCalculation is set, as a fixed price. percentOf and applyAmount convert between the
 * two views against a given total, and the setters turn NaN into zero so conversions never store
 * NaN. The linked EstimateSettingsPayment is transient, so Gson and the Parcel carry only its
 * paymentId, with -1 meaning no payment is linked.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EstimatePayment implements Parcelable {
    @SerializedName("id")
    private int identifier;
    @SerializedName("payment_id")
    private long paymentId = -1;
    @SerializedName("percent")
    private double percent;
    @SerializedName("price")
    private double price;
    private transient EstimateSettingsPayment payment;
    /** Payment depends on currency amount */
    @SerializedName("currency")
    private boolean useCurrencyCalculation = false;

    public EstimatePayment() {
    }

    /**
     * Clears the amounts and the link but leaves identifier and useCurrencyCalculation as they
     * were.
     */
    public void reset() {
        payment = null;
        paymentId = -1;
        percent = 0d;
        price = 0d;
    }

    @Override
    public EstimatePayment clone() {
        // The copy keeps useCurrencyCalculation, so a currency-based payment stays
        // currency-based.
        EstimatePayment payment = new EstimatePayment();
        payment.identifier = identifier;
        payment.useCurrencyCalculation = useCurrencyCalculation;
        payment.paymentId = paymentId;
        payment.percent = percent;
        payment.price = price;
        // The copy points at the same EstimateSettingsPayment object, not at a copy of it.
        payment.payment = this.payment;
        return payment;
    }

    public int getIdentifier() {
        return identifier;
    }

    public EstimateSettingsPayment getPayment() {
        return payment;
    }

    public double getPercent() {
        return percent;
    }

    public double percentOf(double totalDue) {
        // In currency mode the stored price is expressed as a share of totalDue: a price of 250
        // against 1000 gives 25. A totalDue of zero yields infinity or NaN under double division.
        return useCurrencyCalculation ? price / totalDue * 100d : percent;
    }

    public double getPrice() {
        return price;
    }

    public long getPaymentId() {
        return paymentId;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public void setPayment(EstimateSettingsPayment payment) {
        this.payment = payment;
        if (payment == null) {
            this.paymentId = -1;
        }
        else {
            // Keeps paymentId in step with the linked object, because only the id survives Gson
            // and Parcel.
            this.paymentId = payment.getId();
        }
    }

    public void setPercent(double percent) {
        this.percent = percent;
        if (Double.isNaN(percent)) {
            this.percent = 0d;
        }
    }

    public void setPrice(double price) {
        this.price = price;
        if (Double.isNaN(price)) {
            this.price = 0d;
        }
    }

    public void setPaymentId(long paymentId) {
        this.paymentId = paymentId;
    }

    public void setUseCurrencyCalculation(boolean useCurrencyCalculation) {
        this.useCurrencyCalculation = useCurrencyCalculation;
    }

    public void applyAmount(double amount, double totalDue) {
        if (useCurrencyCalculation) {
            // amount is a percent in both branches. In currency mode it becomes a price, so 25
            // with a totalDue of 1000 stores 250; otherwise it is stored as the percent itself.
            setPrice(amount / 100d * totalDue);
        }
        else {
            setPercent(amount);
        }
    }

    public boolean isUseCurrencyCalculation() {
        return useCurrencyCalculation;
    }

    /*Parcelable*/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.identifier);
        dest.writeLong(this.paymentId);
        dest.writeDouble(this.percent);
        dest.writeDouble(this.price);
        dest.writeByte(this.useCurrencyCalculation ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the order writeToParcel wrote. Only paymentId is restored, so payment is null after
     * unparceling.
     */
    protected EstimatePayment(Parcel in) {
        this.identifier = in.readInt();
        this.paymentId = in.readLong();
        this.percent = in.readDouble();
        this.price = in.readDouble();
        this.useCurrencyCalculation = in.readByte() == 1;
    }

    public static final Parcelable.Creator<EstimatePayment> CREATOR = new Parcelable.Creator<EstimatePayment>() {
        @Override
        public EstimatePayment createFromParcel(Parcel source) {
            return new EstimatePayment(source);
        }

        @Override
        public EstimatePayment[] newArray(int size) {
            return new EstimatePayment[size];
        }
    };
}
