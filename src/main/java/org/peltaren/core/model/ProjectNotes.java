/*
 * Tracks a list of note ids. An empty list is stored as null, so isEmpty, the short description (a
 * NOTES_COUNT string with the count) and getNotesIds all treat null as zero notes. The list is
 * passed through a parcel with writeList and readList.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProjectNotes implements Describable {

    @com.google.gson.annotations.SerializedName("notesIds")
    private List<Long> notesIds;

    @Override
    public boolean isEmpty() {
        return notesIds == null || notesIds.isEmpty();
    }

    @Override
    public String getShortDescription() {
        // A null list counts as 0, so the count string is still produced when there are no notes.
        int size = notesIds == null ? 0 : notesIds.size();
        return com.lordaria.utils.DisplayUtils.getFormattedString(org.peltaren.core.AppResources.StringIds.NOTES_COUNT, size);
    }

    @Override
    public String getLongDescription() {
        return com.lordaria.utils.DisplayUtils.getFormattedString(org.peltaren.core.AppResources.StringIds.NOTES_COUNT, 0);
    }

    /**
     * When no ids are stored, each call returns a new empty list that is not kept in the field.
     * Items added to that list are lost unless it is passed back through setNotesIds.
     */
    public List<Long> getNotesIds() {
        if (notesIds == null) {
            return new ArrayList<>();
        } else {
            return notesIds;
        }
    }

    /**
     * An empty list is stored as null, so "no notes" has one representation; Gson by default
     * leaves null fields out of the JSON it writes.
     */
    public void setNotesIds(List<Long> notesIds) {
        this.notesIds = notesIds;
        if (this.notesIds != null && this.notesIds.isEmpty()) {
            this.notesIds = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.notesIds);
    }

    public ProjectNotes() {
    }

    protected ProjectNotes(Parcel in) {
        this.notesIds = new ArrayList<>();
        in.readList(this.notesIds, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProjectNotes> CREATOR = new Parcelable.Creator<ProjectNotes>() {
        @Override
        public ProjectNotes createFromParcel(Parcel source) {
            return new ProjectNotes(source);
        }

        @Override
        public ProjectNotes[] newArray(int size) {
            return new ProjectNotes[size];
        }
    };
}
