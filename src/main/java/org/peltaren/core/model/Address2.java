/*
 * Holds a postal address as four strings that Gson fills from matching JSON keys, and sends it
 * across Android Parcels field by field. The Describable methods build on isEmpty:
 * getShortDescription returns null for an address with no data, and otherwise a single
 * comma-joined line. writeToParcel and the Parcel constructor must keep the same field order.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.text.TextUtils;

import org.peltaren.core.util.TextJoiner;

import com.google.gson.annotations.SerializedName;

public class Address2 implements Describable {

    @SerializedName("streetAddress")
    private String streetAddress;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    @SerializedName("zipCode")
    private String zipCode;

    /* Public Methods */

    public String getState() {
        return state;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String stateProvince) {
        this.state = stateProvince;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /* Implementation of Describable interface */

    @Override
    public String getShortDescription() {
        // Returns null rather than text only when all four fields are null or empty, so an address
        // with just a zip code still gets a description.
        if (isEmpty()) return null;
        else {
            // Parts go in street, city, state, zip order with ", " between them; how null or empty
            // parts are treated is up to TextJoiner.
            return TextJoiner.join(", ", streetAddress, city, state, zipCode);
        }
    }

    @Override
    public String getLongDescription() {
        // No long form exists, so this is always null.
        return null;
    }

    @Override
    public boolean isEmpty() {
        // TextUtils.isEmpty is true for both null and "", so one field with any character makes
        // the address non-empty.
        return TextUtils.isEmpty(streetAddress)
                && TextUtils.isEmpty(city)
                && TextUtils.isEmpty(zipCode)
                && TextUtils.isEmpty(state);
    }

    /* Implementation of Parcelable interface */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor; swapping two lines
        // would move values between fields without any error.
        dest.writeString(streetAddress);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zipCode);
    }

    public String getCity() {
        return city;
    }

    /**
     * Reads the four strings in the exact order writeToParcel wrote them.
     */
    protected Address2(Parcel in) {
        streetAddress = in.readString();
        city = in.readString();
        state = in.readString();
        zipCode = in.readString();
    }

    public Address2() {
    }

    public static final Creator<Address2> CREATOR = new Creator<Address2>() {
        @Override
        public Address2 createFromParcel(Parcel source) {
            return new Address2(source);
        }

        @Override
        public Address2[] newArray(int size) {
            return new Address2[size];
        }
    };

}
