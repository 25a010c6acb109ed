/*
 * Wraps a list of transaction id strings that Gson writes under the "t_ids" key, and carries it
 * across Android components as a Parcelable. The list-taking constructor copies its argument,
 * while the setter and getter hand the list over by reference.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TransactionList implements Parcelable {
    @com.google.gson.annotations.SerializedName("t_ids")
    private List<String> transactionIds;

    /**
     * Copies the given ids into a new ArrayList, so later changes to the caller's list do not
     * reach this object. A null argument throws from addAll.
     */
    public TransactionList(List<String> transactionIds) {
        this.transactionIds = new ArrayList<>();
        this.transactionIds.addAll(transactionIds);
    }

    public List<String> getTransactionIds() {
        return transactionIds;
    }

    /**
     * Stores the reference as given, unlike the constructor, so the caller and this object share
     * the same list.
     */
    public void setTransactionIds(List<String> transactionIds) {
        this.transactionIds = transactionIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.transactionIds);
    }

    /**
     * Leaves the list null, which getTransactionIds then returns.
     */
    public TransactionList() {
    }

    protected TransactionList(Parcel in) {
        // createStringArrayList reads back exactly what writeStringList wrote, as a fresh
        // ArrayList.
        this.transactionIds = in.createStringArrayList();
    }

    public static final Parcelable.Creator<TransactionList> CREATOR = new Parcelable.Creator<TransactionList>() {
        @Override
        public TransactionList createFromParcel(Parcel source) {
            return new TransactionList(source);
        }

        @Override
        public TransactionList[] newArray(int size) {
            return new TransactionList[size];
        }
    };
}
