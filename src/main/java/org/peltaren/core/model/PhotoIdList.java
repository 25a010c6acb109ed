/*
 * Wraps a list of integer photo ids from the JSON key "ids" and describes it as a formatted count.
 * The simulated flag chooses which string resource formats that count. The flag is transient and
 * is not written to the Parcel, so instances from JSON or from a Parcel start with false until
 * setSimulated is called.
 */
package org.peltaren.core.model;

import android.os.Parcel;

import org.peltaren.core.AppResources;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PhotoIdList implements Describable {

    @SerializedName("ids")
    private List<Integer> photoIds;

    private transient boolean simulated = false;

    /* Public Methods */

    public List<Integer> getPhotoIds() {
        return photoIds;
    }

    public void setPhotoIds(List<Integer> photosIds) {
        this.photoIds = photosIds;
    }

    public void setSimulated(boolean isSimulated) {
        this.simulated = isSimulated;
    }

    /* Implementation of Describable interface */

    @Override
    public String getShortDescription() {
        // A null list counts as zero, so a description is still built; with ids [4, 9, 15] the
        // chosen string is formatted with 3.
        int size = 0;
        if (photoIds != null) size = photoIds.size();
        return simulated ? com.lordaria.utils.DisplayUtils.getFormattedString(AppResources.StringIds.simulatedPhotosText, size) : com.lordaria.utils.DisplayUtils.getFormattedString(AppResources.StringIds.photosText, size);
    }

    @Override
    public String getLongDescription() {
        // Always formats with 0, whatever the list holds.
        return simulated ? com.lordaria.utils.DisplayUtils.getFormattedString(AppResources.StringIds.simulatedPhotosText, 0) : com.lordaria.utils.DisplayUtils.getFormattedString(AppResources.StringIds.photosText, 0);
    }

    @Override
    public boolean isEmpty() {
        // A null list and an empty list are both empty.
        return photoIds == null || photoIds.isEmpty();
    }

    /* Implementation of Parcelable interface */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes a null list as -1; the constructor then reads nothing into its new
        // list, so null comes back as an empty list and isEmpty stays true.
        dest.writeList(photoIds);
    }

    /* Protected and Private Methods */

    protected PhotoIdList(Parcel in) {
        // The list is created first because readList appends into an existing list and does not
        // allocate one.
        this.photoIds = new ArrayList<>();
        in.readList(photoIds, Integer.class.getClassLoader());
    }

    public PhotoIdList() {
    }

    public static final Creator<PhotoIdList> CREATOR = new Creator<PhotoIdList>() {
        @Override
        public PhotoIdList createFromParcel(Parcel source) {
            return new PhotoIdList(source);
        }

        @Override
        public PhotoIdList[] newArray(int size) {
            return new PhotoIdList[size];
        }
    };

}
