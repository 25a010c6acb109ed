package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * This object describes prices for an estimation.
 *
 * It includes 3 values:
 * - profit
 * - fixed (profit)
 * - discount
 */
public class Pricing implements DistributorSet {

    /**
     * That collection stores a profit values
     * */
    @SerializedName("profits")
    private List<ProfitItem> profits = new ArrayList<>();

    /**
     * That collection stores fixed prices.
     * */
    @SerializedName("fixed")
    private List<ProfitItem> fixedProfits = new ArrayList<>();

    /**
     * Discount from customer
     * */
    @SerializedName("discount")
    private ProfitItem discount = new ProfitItem();

    /**
     * That method is used to find a proper object
     *
     * @param array the profit array.
     *
     * @param typeValue the type to search.
     *
     * @return profit the ProfitItem object.
     * */
    private ProfitItem findProfit(List<ProfitItem> array, int typeValue) {
        // Returns the first item whose type matches, or null when none does; callers must handle
        // null.
        ProfitItem profit = null;
        for (ProfitItem item : array) {
            if (item.getProfitType() == typeValue) {
                profit = item;
                break;
            }
        }
        return profit;
    }

    public ProfitItem getFixedProfit(int type) {
        return findProfit(fixedProfits, type);
    }

    public ProfitItem getProfit(int type) {
        return findProfit(profits, type);
    }

    /**
     * Picks the fixed list when fixed cost is enabled, otherwise the profit list.
     */
    public ProfitItem getProfitByType(int type, boolean isFixedCostEnabled) {
        return isFixedCostEnabled ? getFixedProfit(type) : getProfit(type);
    }

    public ProfitItem getDiscount() {
        return this.discount;
    }

    /**
     * Builds a new list, so changes to the result do not affect the stored items.
     */
    public List<ProfitItem> getVisibleProfits(boolean isFixedCostEnabled) {
        List<ProfitItem> visibleItems = new ArrayList<>();
        List<ProfitItem> items;
        if (isFixedCostEnabled) {
            items = fixedProfits;
        } else {
            items = profits;
        }
        for (ProfitItem item : items) {
            if (!item.isHidden()) {
                visibleItems.add(item);
            }
        }
        return visibleItems;
    }

    public List<ProfitItem> getProfits(boolean isFixedProfitEnabled) {
        // Returns the internal list itself, so callers changing it change this Pricing.
        return isFixedProfitEnabled ? fixedProfits : profits;
    }

    public boolean hasDiscount() {
        // Null-checked because setDiscount accepts null.
        return this.discount != null && this.discount.hasValue();
    }

    public void setDiscount(ProfitItem profit) {
        discount = profit;
    }

    public void setProfits(boolean isFixedCostEnabled, List<ProfitItem> items) {
        List<ProfitItem> targetArray;
        if (isFixedCostEnabled) {
            targetArray = fixedProfits;
        } else {
            targetArray = profits;
        }
        // Clears and refills the existing list instead of replacing it, so references obtained
        // from getProfits see the new content. A null items leaves the list empty.
        targetArray.clear();
        if (items != null) {
            targetArray.addAll(items);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.profits);
        dest.writeTypedList(this.fixedProfits);
        dest.writeParcelable(this.discount, flags);
    }

    public Pricing() {
    }

    protected Pricing(Parcel in) {
        // Must read profits, fixedProfits then discount, the order writeToParcel wrote them.
        this.profits = in.createTypedArrayList(ProfitItem.CREATOR);
        this.fixedProfits = in.createTypedArrayList(ProfitItem.CREATOR);
        this.discount = in.readParcelable(ProfitItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<Pricing> CREATOR = new Parcelable.Creator<Pricing>() {
        @Override
        public Pricing createFromParcel(Parcel source) {
            return new Pricing(source);
        }

        @Override
        public Pricing[] newArray(int size) {
            return new Pricing[size];
        }
    };

    /**
     * This method reports if Pricing is empty.
     * It is always not empty.
     *
     * @return boolean
     * */
    @Override
    public boolean isEmpty() {
        // Always false, unlike NullPricing, so any Pricing counts as a set price.
        return false;
    }
}
