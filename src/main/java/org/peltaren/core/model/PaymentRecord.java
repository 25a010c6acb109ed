/*
 * Carries one payment: payer name, contact details, street address and coordinates, amount and
 * currency, card sources, customer and transaction ids, and notes. Gson maps it to snake case JSON
 * keys. An Android Parcel carries it between components by writing every field in a fixed order,
 * which the Parcel constructor reads back in the same order. getFullName is the only method that
 * derives a value, and it also rewrites the name fields it reads.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PaymentRecord implements Parcelable {

    /**
     * These defaults apply to new objects and to Gson reads that lack the key, because the public
     * no-argument constructor runs the field initializers. An unparceled object instead takes
     * whatever was written, including null.
     */
    private static final String DEFAULT_DEVICE_TYPE = "Address";
    private static final String DEFAULT_CURRENCY = "USD";

    @com.google.gson.annotations.SerializedName("notifiable")
    private boolean notifiable = true;
    @com.google.gson.annotations.SerializedName("address_or_device")
    private String addressOrDevice = DEFAULT_DEVICE_TYPE;
    @com.google.gson.annotations.SerializedName("currency")
    private String currency = DEFAULT_CURRENCY;
    @com.google.gson.annotations.SerializedName("phone")
    private String phone;
    @com.google.gson.annotations.SerializedName("secondary_phone")
    private String secondaryPhone;
    /**
     * The amount is an int, with no unit or scale applied in this class.
     */
    @com.google.gson.annotations.SerializedName("amount")
    private int amount;
    @com.google.gson.annotations.SerializedName("longitude")
    private double longitude;
    @com.google.gson.annotations.SerializedName("latitude")
    private double latitude;
    @com.google.gson.annotations.SerializedName("zip_code")
    private String zipCode;
    @com.google.gson.annotations.SerializedName("type")
    private String type;
    @com.google.gson.annotations.SerializedName("state_name")
    private String stateName;
    @com.google.gson.annotations.SerializedName("first_name")
    private String firstName;
    @com.google.gson.annotations.SerializedName("city")
    private String city;
    @com.google.gson.annotations.SerializedName("notes")
    private String notes;
    /**
     * The JSON keys source and source_2 differ from the field names, and the accessors are
     * getSource, setSource, getSource2 and setSource2.
     */
    @com.google.gson.annotations.SerializedName("source")
    private String cardSource;
    @com.google.gson.annotations.SerializedName("source_2")
    private String cardSource2;
    @com.google.gson.annotations.SerializedName("customer_id")
    private String customerId;
    @com.google.gson.annotations.SerializedName("last_name")
    private String lastName;
    @com.google.gson.annotations.SerializedName("street_address")
    private String streetAddress;
    @com.google.gson.annotations.SerializedName("email")
    private String email;
    @com.google.gson.annotations.SerializedName("transaction_id")
    private String transactionId;
    @com.google.gson.annotations.SerializedName("country_name")
    private String countryName;

    //region WRITE TO PARCEL

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A boolean is written as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.notifiable ? (byte) 1 : (byte) 0);
        dest.writeString(this.phone);
        dest.writeString(this.secondaryPhone);
        // The write order differs from the field order, with transactionId third and cardSource2
        // last. The constructor reads in this same order. Moving or adding a write without the
        // matching read shifts every later value into the wrong field.
        dest.writeString(this.transactionId);
        dest.writeInt(this.amount);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.zipCode);
        dest.writeString(this.type);
        dest.writeString(this.stateName);
        dest.writeString(this.addressOrDevice);
        dest.writeString(this.firstName);
        dest.writeString(this.city);
        dest.writeString(this.notes);
        dest.writeString(this.cardSource);
        dest.writeString(this.customerId);
        dest.writeString(this.lastName);
        dest.writeString(this.streetAddress);
        dest.writeString(this.email);
        dest.writeString(this.currency);
        dest.writeString(this.countryName);
        dest.writeString(this.cardSource2);
    }

    public PaymentRecord() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected PaymentRecord(Parcel in) {
        this.notifiable = in.readByte() != 0;
        this.phone = in.readString();
        this.secondaryPhone = in.readString();
        this.transactionId = in.readString();
        this.amount = in.readInt();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.zipCode = in.readString();
        this.type = in.readString();
        this.stateName = in.readString();
        this.addressOrDevice = in.readString();
        this.firstName = in.readString();
        this.city = in.readString();
        this.notes = in.readString();
        this.cardSource = in.readString();
        this.customerId = in.readString();
        this.lastName = in.readString();
        this.streetAddress = in.readString();
        this.email = in.readString();
        this.currency = in.readString();
        this.countryName = in.readString();
        this.cardSource2 = in.readString();
    }

    public static final Parcelable.Creator<PaymentRecord> CREATOR = new Parcelable.Creator<PaymentRecord>() {
        @Override
        public PaymentRecord createFromParcel(Parcel source) {
            return new PaymentRecord(source);
        }

        @Override
        public PaymentRecord[] newArray(int size) {
            return new PaymentRecord[size];
        }
    };

    //endregion

    //region SETTERS & GETTERS

    public void setSource2(String cardSource2) {
        this.cardSource2 = cardSource2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSecondaryPhone(String secondaryPhone) {
        this.secondaryPhone = secondaryPhone;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getEmail() {
        return email;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getPhone() {
        return phone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getAddressOrDevice() {
        return addressOrDevice;
    }

    public int getAmount() {
        return amount;
    }

    public String getSource() {
        return cardSource;
    }

    public String getSource2() {
        return cardSource2;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        // Empty or null names are replaced in the fields themselves. After this call, getFirstName
        // and getLastName return an empty string rather than null.
        if (TextUtils.isEmpty(firstName)) firstName = "";
        if (TextUtils.isEmpty(lastName)) lastName = "";
        // Trimming drops the joining space when one part is missing. A first name of Ann with no
        // last name joins to Ann followed by a space, and trim returns Ann; with both missing the
        // result is an empty string.
        return (firstName + " " + lastName).trim();
    }

    public String getLastName() {
        return lastName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getNotes() {
        return notes;
    }

    public String getSecondaryPhone() {
        return secondaryPhone;
    }

    public String getStateName() {
        return stateName;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getType() {
        return type;
    }

    public String getZipCode() {
        return zipCode;
    }

    public boolean isNotifiable() {
        return notifiable;
    }

    public String getCity() {
        return city;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setSource(String cardSource) {
        this.cardSource = cardSource;
    }

    //endregion
}
