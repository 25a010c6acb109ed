/*
 * A Describable that carries no data: both descriptions are null and it writes nothing to a
 * Parcel.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EmptyItem implements Describable {
    public EmptyItem() {
    }

    @Override
    public java.lang.String getLongDescription() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public java.lang.String getShortDescription() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Nothing is written in writeToParcel, so nothing is read here and the Parcel position is left
     * where it was.
     */
    protected EmptyItem(Parcel in) {
    }

    public static final Parcelable.Creator<EmptyItem> CREATOR = new Parcelable.Creator<EmptyItem>() {
        public EmptyItem createFromParcel(Parcel source) {
            return new EmptyItem(source);
        }

        public EmptyItem[] newArray(int size) {
            return new EmptyItem[size];
        }
    };
}
