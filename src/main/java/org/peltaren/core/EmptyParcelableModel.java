/*
 * Parcelable model with no fields: it writes nothing to a Parcel, reads nothing back, and reports
 * isEmpty as false.
 */
package org.peltaren.core;

import android.os.Parcel;
import android.os.Parcelable;

import org.peltaren.core.model.DistributorSet;

public class EmptyParcelableModel implements DistributorSet {
    public static final Parcelable.Creator<EmptyParcelableModel> CREATOR = new Parcelable.Creator<EmptyParcelableModel>() {
        @Override // android.os.Parcelable.Creator
        public EmptyParcelableModel createFromParcel(Parcel in) {
            return new EmptyParcelableModel(in);
        }

        @Override // android.os.Parcelable.Creator
        public EmptyParcelableModel[] newArray(int size) {
            return new EmptyParcelableModel[size];
        }
    };

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // org.peltaren.core.model.DistributorSet
    public boolean isEmpty() {
        return false;
    }

    /**
     * Writes nothing, matching the Parcel constructor that reads nothing; any fields added must be
     * written here and read there in the same order.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
    }

    public EmptyParcelableModel() {
    }

    protected EmptyParcelableModel(Parcel in) {
    }
}
