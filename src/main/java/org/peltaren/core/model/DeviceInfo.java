/*
 * Device record that Gson fills from the "user_device_*" and "device_reg_time" keys and that
 * travels between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * have to handle the three fields in the same order, with matching read and write calls. The
 * public no-arg constructor serves plain construction, and CREATOR serves unparcelling.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class DeviceInfo implements Parcelable {

    @com.google.gson.annotations.SerializedName("user_device_id")
    private String deviceId;

    @com.google.gson.annotations.SerializedName("user_device_type")
    private String deviceType;
    @com.google.gson.annotations.SerializedName("device_reg_time")
    private Calendar deviceRegistrationDate;

    public String getDeviceId() {
        return deviceId;
    }

    public Calendar getDeviceRegistrationDate() {
        return deviceRegistrationDate;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceRegistrationDate(Calendar deviceRegistrationDate) {
        this.deviceRegistrationDate = deviceRegistrationDate;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (id, type, then date) must match the reads in the Parcel constructor.
        // Moving one line without the other makes each value land in the wrong field.
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceType);
        // Calendar is Serializable, so it goes through writeSerializable and is cast back after
        // readSerializable.
        dest.writeSerializable(this.deviceRegistrationDate);
    }

    public DeviceInfo() {
    }

    protected DeviceInfo(Parcel in) {
        this.deviceId = in.readString();
        this.deviceType = in.readString();
        this.deviceRegistrationDate = (Calendar) in.readSerializable();
    }

    /**
     * The Android Parcelable machinery looks up this static CREATOR to rebuild instances and
     * arrays.
     */
    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            return new DeviceInfo(source);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
}
