package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class is used by default if we don't need to
 * set distributor price
 * */
public class NullPricing implements DistributorSet {

    /**
     * Reports that this pricing is empty
     *
     * @return boolean
     * */
    @Override
    public boolean isEmpty() {
        // Always true; this is what tells a real Pricing from the default.
        return true;
    }

    /**
     * Stuff for the Parcelable
     * */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stuff for the Parcelable.
     *
     * We don't save anything here, only to be compatible within the
     * framework.
     * */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Constructor
     * */
    public NullPricing() {
    }

    /**
     * Constructor.
     *
     * @param in the object to restore.
     * */
    protected NullPricing(Parcel in) {
    }

    /**
     * Static interface for the Parcelable.
     * */
    public static final Parcelable.Creator<NullPricing> CREATOR = new Parcelable.Creator<NullPricing>() {
        @Override
        public NullPricing createFromParcel(Parcel source) {
            return new NullPricing(source);
        }

        @Override
        public NullPricing[] newArray(int size) {
            return new NullPricing[size];
        }
    };
}
