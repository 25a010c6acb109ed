/*
 * Holds a location record of street address, city, state, zip code and job number, each mapped by
 * Gson to the JSON key given in its SerializedName. isEmpty and getShortDescription share one
 * rule: the object counts as empty only when all five fields are null or empty, and only then is
 * the short description null. writeToParcel and the Parcel constructor move the same five strings
 * in one fixed order, and CREATOR uses that constructor to rebuild an instance.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.peltaren.core.util.TextJoiner;

import com.google.gson.annotations.SerializedName;

/**
 * This class is now used for mobile local existing address data.
 *
 * Fields:
 * "address" - main address attribute
 * "city", "state", "zipCode", "jobNumber" - optional
 * */
public class Address3 implements Describable {

    @SerializedName("address")
    private String address;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    @SerializedName("zipCode")
    private String zipCode;

    @SerializedName("jobNumber")
    private String jobNumber;

    public String getJobNumber() {
        return jobNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * This method returns the joined address for UI, etc.
     * */
    @Override
    public String getShortDescription() {
        // Job number counts toward emptiness but is left out of the joined text; e.g. an object
        // whose only set field is jobNumber is not empty, so it still reaches the joiner with four
        // fields that may all be null or empty.
        if (isEmpty()) return null;
        else return TextJoiner.join(", ", address, city, state, zipCode);
    }

    public String getState() {
        return this.state;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Method should verify empty or not
     *
     * @return boolean value
     * */
    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(address)
                && TextUtils.isEmpty(city)
                && TextUtils.isEmpty(state)
                && TextUtils.isEmpty(zipCode)
                && TextUtils.isEmpty(jobNumber);
    }

    @Override
    public String getLongDescription() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is address, city, state, zipCode, jobNumber; the Parcel constructor reads in this
        // exact order, so a new field must be added at the same position in both.
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.zipCode);
        dest.writeString(this.jobNumber);
    }

    public Address3() {
    }

    public String getCity() {
        return city;
    }

    protected Address3(Parcel in) {
        this.address = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.zipCode = in.readString();
        this.jobNumber = in.readString();
    }

    public static final Parcelable.Creator<Address3> CREATOR = new Parcelable.Creator<Address3>() {
        @Override
        public Address3 createFromParcel(Parcel source) {
            return new Address3(source);
        }

        @Override
        public Address3[] newArray(int size) {
            return new Address3[size];
        }
    };
}
