/*
 * Holds the chosen profit types as integer keys plus an optional discount item, mapped by Gson and
 * carried across a Parcel. ProfitItem values are added, checked and removed by their profit type
 * key. removeUnavailableProfits prunes the keys against a Pricing.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProfitSelection implements Describable {

    @SerializedName("profits")
    private List<Integer> profits;

    @SerializedName("discount")
    private ProfitItem discount;

    @Override
    public boolean isEmpty() {
        return false;
    }

    public void addProfit(ProfitItem profit) {
        // There is no duplicate check, so adding the same type twice stores it twice.
        profits.add(profit.getProfitType());
    }

    public boolean containsProfit(@NonNull ProfitItem item) {
        return profits.contains(item.getProfitType());
    }

    public ProfitItem getDiscount() {
        return discount;
    }

    public List<Integer> getProfits() {
        return profits;
    }

    // Drops null entries and profits that are missing or hidden in the given pricing
    public void removeUnavailableProfits(Pricing pricing, boolean isFixedPrice) {
        // The index advances only when an entry is kept, because remove shifts later entries left.
        // Example: [3, null, 5] with type 5 hidden ends as [3] after three passes.
        int i = 0;
        while (i < profits.size()) {
            Integer key = profits.get(i);
            if (key == null) {
               profits.remove(i);
               continue;
            }

            // The lookup depends on isFixedPrice, so the same key may be kept in one price mode
            // and dropped in the other.
            ProfitItem item = pricing.getProfitByType(key, isFixedPrice);
            if (item == null || item.isHidden()) {
                profits.remove(i);
            } else {
                i++;
            }
        }
    }

    public void removeProfit(ProfitItem profit) {
        // Removes only the first occurrence; the int index makes List.remove work by position, not
        // by value.
        int index = profits.indexOf(profit.getProfitType());
        if (index >= 0 && index < profits.size()) {
            profits.remove(index);
        }
    }

    public void setDiscount(ProfitItem discount) {
        this.discount = discount;
    }

    public void setProfits(List<Integer> selectedProfits) {
        // Keeps the caller's list itself, so later add and remove calls change that list too.
        this.profits = selectedProfits;
    }

    @Override
    public String getShortDescription() {
        return null;
    }

    @Override
    public String getLongDescription() {
        return null;
    }

    public ProfitSelection() {
        // Gives a new selection an empty list, so add, contains and remove work before setProfits
        // is called.
        if (profits == null) {
            profits = new ArrayList<>();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(profits);
        dest.writeParcelable(discount, 0);
    }

    @SuppressWarnings("unchecked")
    protected ProfitSelection(Parcel in) {
        profits = new ArrayList<>();
        in.readList(profits, Integer.class.getClassLoader());
        discount = in.readParcelable(ProfitItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProfitSelection> CREATOR = new Parcelable.Creator<ProfitSelection>() {
        @Override
        public ProfitSelection createFromParcel(Parcel source) {
            return new ProfitSelection(source);
        }

        @Override
        public ProfitSelection[] newArray(int size) {
            return new ProfitSelection[size];
        }
    };
}
