/*
 * Holds two distributor assignments as a pair that Gson maps from the keys first and second and
 * that crosses process boundaries as a Parcelable. Parceling writes each assignment as a Java
 * Serializable, and the protected constructor reads them back in the same order.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DistributorPair implements DistributorSet {
    @com.google.gson.annotations.SerializedName("first")
    private DistributorAssignment first;
    @com.google.gson.annotations.SerializedName("second")
    private DistributorAssignment second;

    public DistributorPair() {
    }

    public DistributorAssignment getFirst() {
        return first;
    }

    public DistributorAssignment getSecond() {
        return second;
    }

    public void setFirst(DistributorAssignment first) {
        this.first = first;
    }

    public void setSecond(DistributorAssignment second) {
        this.second = second;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reports non-empty no matter what the two assignments hold, including when both are null.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // First, then second; the Parcel constructor reads in this order, so changing the order on
        // only one side would swap the two assignments.
        dest.writeSerializable(this.first);
        dest.writeSerializable(this.second);
    }

    protected DistributorPair(Parcel in) {
        this.first = (DistributorAssignment) in.readSerializable();
        this.second = (DistributorAssignment) in.readSerializable();
    }

    public static final Parcelable.Creator<DistributorPair> CREATOR =
            new Parcelable.Creator<DistributorPair>() {
                @Override
                public DistributorPair createFromParcel(Parcel source) {
                    return new DistributorPair(source);
                }

                @Override
                public DistributorPair[] newArray(int size) {
                    return new DistributorPair[size];
                }
            };
}
