/*
 * Gson- and Parcel-mapped service count implementing DistributorSet; a zero count means empty.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ServiceCount implements DistributorSet {
    /**
     * Defaults to 0 through the no-argument constructor, so a new instance starts empty.
     */
    @SerializedName("servicesCount")
    private int servicesCount = 0;

    public ServiceCount() {
    }

    public int getServicesCount() {
        return servicesCount;
    }

    public void setServicesCount(int servicesCount) {
        this.servicesCount = servicesCount;
    }

    @Override
    public boolean isEmpty() {
        // Only exactly 0 is empty; negative counts report non-empty.
        return servicesCount == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A single int on the Parcel, read back by the protected constructor.
        dest.writeInt(this.servicesCount);
    }

    /**
     * Used by CREATOR to rebuild the instance from a Parcel.
     */
    protected ServiceCount(Parcel in) {
        this.servicesCount = in.readInt();
    }

    public static final Parcelable.Creator<ServiceCount> CREATOR = new Parcelable.Creator<ServiceCount>() {
        @Override
        public ServiceCount createFromParcel(Parcel source) {
            return new ServiceCount(source);
        }

        @Override
        public ServiceCount[] newArray(int size) {
            return new ServiceCount[size];
        }
    };
}
