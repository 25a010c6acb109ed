/*
 * Holds an ordered list of EstimatePayment entries with adjustable minimum and maximum counts,
 * which default to 1 and 10. A payment counts as paid when its percent is above zero, and
 * getPaidPayments, countPaidPayments and hasPaidPayments all use that test. distributeAmounts
 * rebalances the paid entries in place against a total due, treating fixed-price and percent
 * payments differently.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PaymentList implements Describable {
    public static final int DEFAULT_MAX_COUNT = 10;
    public static final int DEFAULT_MIN_COUNT = 1;
    @SerializedName("payments")
    private List<EstimatePayment> payments = new ArrayList<>();

    @SerializedName("maxCount")
    private int maxCount = DEFAULT_MAX_COUNT;
    @SerializedName("minCount")
    private int minCount = DEFAULT_MIN_COUNT;

    public PaymentList() {
    }

    public void addPayment(EstimatePayment payment) {
        payments.add(payment);
    }

    /**
     * Builds a new list whose elements are the same objects held in payments, so changes made
     * through them reach this list. Entries with a percent of 0 are left out, including currency
     * payments whose percent field is 0.
     */
    public List<EstimatePayment> getPaidPayments() {
        List<EstimatePayment> filteredPayments = new ArrayList<>();
        for (EstimatePayment payment : payments) {
            if (payment.getPercent() > 0) {
                filteredPayments.add(payment);
            }
        }
        return filteredPayments;
    }

    public int countPaidPayments() {
        int count = 0;
        for (EstimatePayment payment : payments) {
            if (payment.getPercent() > 0) {
                count++;
            }
        }
        return count;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMinCount() {
        return minCount;
    }

    public List<EstimatePayment> getPayments() {
        // Returns the live internal list, so additions made through it show up here.
        return payments;
    }

    public boolean hasPaidPayments() {
        return countPaidPayments() > 0;
    }

    /**
     * Spreads the total over the paid payments: percent payments and amount payments
     * are adjusted so that together they cover the total, each keeping at least one percent.
     */
    void distributeAmounts(double totalDue) {
        List<EstimatePayment> payments = getPaidPayments();
        List<EstimatePayment> percentPayments = new ArrayList<>();
        List<EstimatePayment> amountPayments = new ArrayList<>();
        double currencyTotal = 0;
        double percentTotal = 0;
        for (EstimatePayment payment : payments) {
            if (payment.isUseCurrencyCalculation()) {
                currencyTotal += payment.getPrice();
                amountPayments.add(payment);
            }
            else {
                percentTotal += payment.getPercent();
                percentPayments.add(payment);
            }
        }
        // onePercent is one percent of the total as money. javaTax is the money left for
        // fixed-price payments once each percent payment gets its one-percent floor.
        double onePercent = totalDue / 100d;
        double javaTax = totalDue - (onePercent * percentPayments.size());
        // When fixed prices exceed that room, percent payments drop to the floor and fixed prices
        // are trimmed from the last one back, each reserving one percent for the earlier ones.
        // Example: a total of 1000, one percent payment and prices 600 and 500 give a javaTax of
        // 990. The 500 stays and the 600 is cut to 490, so 10 + 500 + 490 = 1000.
        if (currencyTotal > javaTax) {
            for (EstimatePayment payment : percentPayments) {
                payment.setPercent(1);
                payment.setPrice(onePercent);
            }
            int count = amountPayments.size();
            for (int i = amountPayments.size() - 1; i >= 0; i--) {
                EstimatePayment payment = amountPayments.get(i);
                count--;
                double remainingPrice = (javaTax - (onePercent * count));
                double newPrice;
                if (payment.getPrice() < remainingPrice)
                    newPrice = payment.getPrice();
                else {
                    newPrice = remainingPrice;
                    payment.setPrice(newPrice);
                }
                javaTax -= newPrice;
                payment.setPercent(payment.getPrice() / totalDue * 100d);
            }
        }
        else {
            // Otherwise the percent payments absorb the gap between their sum and what the fixed
            // prices leave. Example: a total of 1000, a price of 200 (20%) and percents 30 and 60
            // give a remainingPercent of -10, so the 60 becomes 50.
            double totalPercentOfAmount = currencyTotal / totalDue * 100d;
            double totalPercent = 100 - totalPercentOfAmount;
            double remainingPercent = totalPercent - percentTotal;
            for (int i = percentPayments.size() - 1; i >= 0; i--) {
                EstimatePayment payment = percentPayments.get(i);
                if (remainingPercent != 0) {
                    double percent = payment.getPercent();
                    // The difference goes to the last payment; if it drops below one it is set to
                    // 1 and the rest carries to the one before.
                    payment.setPercent(percent + remainingPercent);
                    if (payment.getPercent() < 1) {
                        payment.setPercent(1);
                        remainingPercent += percent - 1;
                    }
                    else {
                        remainingPercent = 0;
                    }
                }
                // The price is recomputed for every percent payment, including those whose percent
                // did not change.
                payment.setPrice(payment.getPercent() / 100d * totalDue);
            }
            for (EstimatePayment payment : amountPayments) {
                // Fixed prices stay as they are; only their percent is refreshed.
                payment.setPercent(payment.getPrice() / totalDue * 100d);
            }
        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setPayments(List<EstimatePayment> payments) {
        // Copies into the existing list rather than keeping the caller's list; passing null
        // empties it.
        this.payments.clear();
        if (payments != null) {
            this.payments.addAll(payments);
        }
    }

    /*Describable*/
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

    /*Parcelable*/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.payments);
        dest.writeInt(this.maxCount);
    }

    protected PaymentList(Parcel in) {
        this.payments = in.createTypedArrayList(EstimatePayment.CREATOR);
        this.maxCount = in.readInt();
    }

    public static final Parcelable.Creator<PaymentList> CREATOR = new Parcelable.Creator<PaymentList>() {
        @Override
        public PaymentList createFromParcel(Parcel source) {
            return new PaymentList(source);
        }

        @Override
        public PaymentList[] newArray(int size) {
            return new PaymentList[size];
        }
    };
}
