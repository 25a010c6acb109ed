/*
 * Carries a set of shape ids and a state string, read by Gson from shape_ids and state and passed
 * between components as a Parcelable.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShapeSelection implements Parcelable {

    @com.google.gson.annotations.SerializedName("shape_ids")
    private int[] shapeIds;
    @com.google.gson.annotations.SerializedName("state")
    private String state;

    public ShapeSelection() {
    }

    public int[] getShapeIds() {
        return shapeIds;
    }

    public void setShapeIds(int[] shapeIds) {
        this.shapeIds = shapeIds;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The state is written before the id array, and the Parcel constructor reads them in that
        // order; createIntArray gives null when a null array was written.
        dest.writeString(this.state);
        dest.writeIntArray(this.shapeIds);
    }

    protected ShapeSelection(Parcel in) {
        this.state = in.readString();
        this.shapeIds = in.createIntArray();
    }

    public static final Parcelable.Creator<ShapeSelection> CREATOR = new Parcelable.Creator<ShapeSelection>() {
        public ShapeSelection createFromParcel(Parcel source) {
            return new ShapeSelection(source);
        }

        public ShapeSelection[] newArray(int size) {
            return new ShapeSelection[size];
        }
    };
}
