/*
 * Holds one named integer parameter value with creation and update times, read from JSON by the
 * Gson names and passed between components as a Parcelable. The two timestamps travel through the
 * Parcel as Serializable Calendar objects. currentDate sits alongside them for callers but is not
 * written to the Parcel, so a copy built from a Parcel has it null.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class ParameterValue implements Parcelable {

    @com.google.gson.annotations.SerializedName("id")
    private int id;
    @com.google.gson.annotations.SerializedName("parameter")
    private String parameter;
    @com.google.gson.annotations.SerializedName("value")
    private int value;
    @com.google.gson.annotations.SerializedName("created_at")
    private Calendar createdAt;
    @com.google.gson.annotations.SerializedName("updated_at")
    private Calendar updatedAt;

    /**
     * Set only through setCurrentDate; it has no SerializedName and is left out of writeToParcel.
     */
    private Calendar currentDate;

    public ParameterValue() {
    }

    public Calendar getCreatedAt() {
        return createdAt;
    }

    public Calendar getCurrentDate() {
        return currentDate;
    }

    public int getId() {
        return id;
    }

    public String getParameter() {
        return parameter;
    }

    public Calendar getUpdatedAt() {
        return updatedAt;
    }

    public int getValue() {
        return value;
    }

    public void setCreatedAt(Calendar createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrentDate(Calendar currentDate) {
        this.currentDate = currentDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public void setUpdatedAt(Calendar updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /*
     *
     * Parcelable interface overrides
     *
     * */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order id, parameter, value, createdAt, updatedAt must match the constructor's reads one
        // for one.
        dest.writeInt(this.id);
        dest.writeString(this.parameter);
        dest.writeInt(this.value);
        dest.writeSerializable(this.createdAt);
        dest.writeSerializable(this.updatedAt);
    }

    protected ParameterValue(Parcel in) {
        this.id = in.readInt();
        this.parameter = in.readString();
        this.value = in.readInt();
        // readSerializable returns Object, so these casts rely on writeToParcel having stored
        // Calendar values in these two slots.
        this.createdAt = (Calendar) in.readSerializable();
        this.updatedAt = (Calendar) in.readSerializable();
    }

    public static final Parcelable.Creator<ParameterValue> CREATOR = new Parcelable.Creator<ParameterValue>() {
        @Override
        public ParameterValue createFromParcel(Parcel source) {
            return new ParameterValue(source);
        }

        @Override
        public ParameterValue[] newArray(int size) {
            return new ParameterValue[size];
        }
    };
}
