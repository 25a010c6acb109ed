/*
 * Holds a single notes count read from JSON under the key notesCount and reports itself empty when
 * that count is zero, as its DistributorSet isEmpty. The count is the only value written to and
 * read from the Parcel.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotesCount implements DistributorSet {
    @com.google.gson.annotations.SerializedName("notesCount")
    private int notesCount;

    /**
     * Starts at 0, so a new instance is empty until setNotesCount gives it another value.
     */
    public NotesCount() {
        notesCount = 0;
    }

    public int getNotesCount() {
        return notesCount;
    }

    public void setNotesCount(int notesCount) {
        this.notesCount = notesCount;
    }

    /*
     * DistributorSet interface override.
     *
     * */
    @Override
    public boolean isEmpty() {
        // Only exactly 0 is empty; a negative count is not.
        return notesCount == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.notesCount);
    }

    protected NotesCount(Parcel in) {
        this.notesCount = in.readInt();
    }

    public static final Parcelable.Creator<NotesCount> CREATOR = new Parcelable.Creator<NotesCount>() {
        @Override
        public NotesCount createFromParcel(Parcel source) {
            return new NotesCount(source);
        }

        @Override
        public NotesCount[] newArray(int size) {
            return new NotesCount[size];
        }
    };
}
