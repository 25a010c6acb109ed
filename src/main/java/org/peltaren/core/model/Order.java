/*
 * Order reference read from JSON and passed between Android components as a Parcelable: an order
 * id, an edit value, and a view value and a hash for each of three tiers (good, better, best).
 * writeToParcel and the Parcel constructor handle the eight fields in the same fixed order.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Order implements Parcelable {

    @SerializedName("order_id")
    private long orderId;
    @SerializedName("edit")
    private String edit;
    @SerializedName("view_good")
    private String viewGood;
    @SerializedName("view_better")
    private String viewBetter;
    @SerializedName("view_best")
    private String viewBest;
    @SerializedName("hash_order_good")
    private String hashOrderGood;
    @SerializedName("hash_order_better")
    private String hashOrderBetter;
    @SerializedName("hash_order_best")
    private String hashOrderBest;

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    /**
     * Leaves orderId at 0, so a new instance reports isEmpty true until setOrderId is called.
     */
    public Order() {
    }

    public String getViewBest() {
        return viewBest;
    }

    public String getHashOrderBest() {
        return hashOrderBest;
    }

    public String getViewBetter() {
        return viewBetter;
    }

    public String getHashOrderBetter() {
        return hashOrderBetter;
    }

    public String getEdit() {
        return edit;
    }

    public String getViewGood() {
        return viewGood;
    }

    public String getHashOrderGood() {
        return hashOrderGood;
    }

    public long getOrderId() {
        return orderId;
    }

    /**
     * Treats both 0 (the value when no id was set or parsed) and -1 as no order; any other value,
     * including negatives such as -2, counts as an order.
     */
    public boolean isEmpty() {
        return orderId == -1 || orderId == 0;
    }

    public void setViewBest(String viewBest) {
        this.viewBest = viewBest;
    }

    public void setHashOrderBest(String hashOrderBest) {
        this.hashOrderBest = hashOrderBest;
    }

    public void setViewBetter(String viewBetter) {
        this.viewBetter = viewBetter;
    }

    public void setHashOrderBetter(String hashOrderBetter) {
        this.hashOrderBetter = hashOrderBetter;
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

    public void setViewGood(String viewGood) {
        this.viewGood = viewGood;
    }

    public void setHashOrderGood(String hashOrderGood) {
        this.hashOrderGood = hashOrderGood;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written order: orderId as a long, then edit, the three view strings from good to best, then
     * the three hashes from good to best; changing one side without the other shifts every string
     * into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.orderId);
        dest.writeString(this.edit);
        dest.writeString(this.viewGood);
        dest.writeString(this.viewBetter);
        dest.writeString(this.viewBest);
        dest.writeString(this.hashOrderGood);
        dest.writeString(this.hashOrderBetter);
        dest.writeString(this.hashOrderBest);
    }

    /**
     * Must mirror writeToParcel exactly: one long first, then seven strings, any of which may be
     * null.
     */
    protected Order(Parcel in) {
        this.orderId = in.readLong();
        this.edit = in.readString();
        this.viewGood = in.readString();
        this.viewBetter = in.readString();
        this.viewBest = in.readString();
        this.hashOrderGood = in.readString();
        this.hashOrderBetter = in.readString();
        this.hashOrderBest = in.readString();
    }
}
