/*
 * Groups three PaymentList tiers, good, better and best, chosen by mode 0, 1 or 2. getTier and
 * setTotals first call ensureTiers so missing tiers become empty lists before use, while the plain
 * getters return whatever is stored, including null. isEmpty is always false and both descriptions
 * are null.
 */
package org.peltaren.core.model;

import android.os.Parcel;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PricingTiers2 implements Describable {
    @SerializedName("good")
    private PaymentList good;
    @SerializedName("better")
    private PaymentList better;
    @SerializedName("best")
    private PaymentList best;

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public String getShortDescription() {
        return null;
    }

    @Override
    public String getLongDescription() {
        return null;
    }

    public PaymentList getBest() {
        return this.best;
    }

    public PaymentList getBetter() {
        return this.better;
    }

    /**
     * ensureTiers runs even for an unknown mode, so any call fills null tiers; a mode such as 3 or
     * -1 returns null.
     */
    public PaymentList getTier(int mode) {
        ensureTiers();
        if (mode == 0) {
            return this.good;
        }
        if (mode == 1) {
            return this.better;
        }
        if (mode != 2) {
            return null;
        }
        return this.best;
    }

    public PaymentList getGood() {
        return this.good;
    }

    /**
     * Only null tiers are replaced, so repeated calls keep existing lists and their payments.
     */
    public void ensureTiers() {
        if (this.good == null) {
            this.good = new PaymentList();
        }
        if (this.better == null) {
            this.better = new PaymentList();
        }
        if (this.best == null) {
            this.best = new PaymentList();
        }
    }

    /**
     * Each total goes to its own tier's distributeAmounts; ensureTiers first keeps a null tier
     * from throwing.
     */
    public void setTotals(double goodTotal, double betterTotal, double bestTotal) {
        ensureTiers();
        this.good.distributeAmounts(goodTotal);
        this.better.distributeAmounts(betterTotal);
        this.best.distributeAmounts(bestTotal);
    }

    public void setBest(PaymentList paymentList) {
        this.best = paymentList;
    }

    public void setBetter(PaymentList paymentList) {
        this.better = paymentList;
    }

    public void setGood(PaymentList paymentList) {
        this.good = paymentList;
    }

    /**
     * A mode outside 0 to 2 makes getTier return null, and this call then throws
     * NullPointerException.
     */
    public void setTierPayments(int mode, List<EstimatePayment> payments) {
        getTier(mode).setPayments(payments);
    }

    /**
     * Tiers are written good, better, best, the order the Parcel constructor reads them; a null
     * tier is written as null and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.good, flags);
        dest.writeParcelable(this.better, flags);
        dest.writeParcelable(this.best, flags);
    }

    public PricingTiers2() {
    }

    protected PricingTiers2(Parcel in) {
        this.good = in.readParcelable(PaymentList.class.getClassLoader());
        this.better = in.readParcelable(PaymentList.class.getClassLoader());
        this.best = in.readParcelable(PaymentList.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PricingTiers2> CREATOR = new Creator<PricingTiers2>() {
        @Override
        public PricingTiers2 createFromParcel(Parcel source) {
            return new PricingTiers2(source);
        }

        @Override
        public PricingTiers2[] newArray(int size) {
            return new PricingTiers2[size];
        }
    };
}
