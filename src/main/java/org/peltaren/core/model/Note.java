/*
 * Wraps a single notes string as a Describable that can travel in an Android Parcel and through
 * Gson under the key notes.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Note implements Describable {

    @com.google.gson.annotations.SerializedName("notes")
    private String notes;

    public Note() {
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    //region Describable Impl

    @Override
    public String getShortDescription() {
        return notes;
    }

    @Override
    public String getLongDescription() {
        // There is no long form, so callers get null and must fall back to the short description.
        return null;
    }

    @Override
    public boolean isEmpty() {
        // TextUtils.isEmpty counts both null and an empty string as empty.
        return TextUtils.isEmpty(notes);
    }

    //endregion

    //region @Override

    @Override
    public int describeContents() {
        return 0;
    }

    //endregion

    //region WRITE TO PARCEL

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds just this one string, and the Parcel constructor below must read
        // exactly one string back.
        dest.writeString(this.notes);
    }

    protected Note(Parcel in) {
        this.notes = in.readString();
    }

    public static final Parcelable.Creator<Note> CREATOR = new Parcelable.Creator<Note>() {
        public Note createFromParcel(Parcel source) {
            return new Note(source);
        }

        public Note[] newArray(int size) {
            return new Note[size];
        }
    };

    //endregion
}
