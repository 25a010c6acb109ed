/*
 * Holds one image of an album as read from JSON by the Gson names: its id, album id, URL and sort
 * number. It travels between components through a Parcel, and ImageSortComparator orders records
 * by sort number.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Comparator;

public class ImageRecord implements Parcelable, Serializable {
    @com.google.gson.annotations.SerializedName("id")
    private int imageId;
    @com.google.gson.annotations.SerializedName("image_album_id")
    private int albumId;
    @com.google.gson.annotations.SerializedName("image_url")
    private String imageUrl;
    @com.google.gson.annotations.SerializedName("image_sort_number")
    private int sortNumber;

    public ImageRecord() {
    }

    public int getAlbumId() {
        return albumId;
    }

    public int getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getSortNumber() {
        return sortNumber;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.imageId);
        dest.writeInt(this.albumId);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.sortNumber);
    }

    protected ImageRecord(Parcel in) {
        this.imageId = in.readInt();
        this.albumId = in.readInt();
        this.imageUrl = in.readString();
        this.sortNumber = in.readInt();
    }

    public static final Creator<ImageRecord> CREATOR = new Creator<ImageRecord>() {
        @Override
        public ImageRecord createFromParcel(Parcel source) {
            return new ImageRecord(source);
        }

        @Override
        public ImageRecord[] newArray(int size) {
            return new ImageRecord[size];
        }
    };

    /**
     * Ascending order by sortNumber: sort numbers 3 and 1 give 1, so the record with 1 sorts
     * first.
     */
    public static class ImageSortComparator implements Comparator<ImageRecord> {
        @Override
        public int compare(ImageRecord lhs, ImageRecord rhs) {
            // This starting value is replaced in every branch below.
            int ret = -1;

            // A null lhs counts as smaller, checked before rhs, so a null rhs with a non-null lhs
            // gives 1.
            if (lhs == null) {
                ret = -1;
            } else if (rhs == null) {
                ret = 1;
            } else {
                // Orders by sortNumber; equal sort numbers compare as 0 whatever the other
                // fields hold.
                if (lhs.getSortNumber() > rhs.getSortNumber()) {
                    ret = 1;
                } else if (lhs.getSortNumber() == rhs.getSortNumber()) {
                    ret = 0;
                } else {
                    ret = -1;
                }
            }

            return ret;
        }
    }
}
