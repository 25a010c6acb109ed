/*
 * Holds one selected term number, read by Gson from selectedTerm and parcelled as a single int; it
 * serves as a Describable without descriptions.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TermSelection implements Parcelable, Describable {
    @com.google.gson.annotations.SerializedName("selectedTerm")
    private int selectedTerm = 0;

    public TermSelection() {
    }

    public int getSelectedTerm() {
        return selectedTerm;
    }

    public void setSelectedTerm(int selectedTerm) {
        this.selectedTerm = selectedTerm;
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
        return this.selectedTerm == 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field parcelled; the Parcel constructor reads it back with readInt.
        dest.writeInt(this.selectedTerm);
    }

    protected TermSelection(Parcel in) {
        this.selectedTerm = in.readInt();
    }

    public static final Parcelable.Creator<TermSelection> CREATOR = new Parcelable.Creator<TermSelection>() {
        public TermSelection createFromParcel(Parcel source) {
            return new TermSelection(source);
        }

        public TermSelection[] newArray(int size) {
            return new TermSelection[size];
        }
    };
}
