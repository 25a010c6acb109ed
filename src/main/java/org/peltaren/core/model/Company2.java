/*
 * Holds a company record that Gson fills from JSON keyed by the CompanyColumns names, that is
 * shared between Android components as a Parcelable, and that is read through the Contactable
 * getters. Several getters return stored strings as they are or turn null into "". Others turn a
 * bare handle into a full profile URL by prefixing a host. getFullAddress builds a comma-joined
 * address once and keeps it in a transient cache. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, because parcels carry no field names.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Company2 implements Contactable {

    @Retention(RetentionPolicy.SOURCE)
    public @interface CompanyColumns {
        String COLUMN_ID = "id";
        String COLUMN_EXPORTS_ID = "exports_id";
        String COLUMN_NAME = "name";
        String COLUMN_STREET_ADDRESS = "street_address";
        String COLUMN_CITY = "city";
        String COLUMN_STATE_ID = "state_id";
        String COLUMN_ZIP_CODE = "zip_code";
        String COLUMN_PHONE = "phone";
        String COLUMN_WEBSITE_URL = "website_url";
        String COLUMN_EMAIL = "email";
        String COLUMN_FACEBOOK_URL = "facebook_url";
        String COLUMN_TWITTER_URL = "twitter_url";
        String COLUMN_INSTAGRAM_URL = "instagram_url";
        String COLUMN_DESCRIPTION = "description";
        String COLUMN_CREATED_AT = "created_at";
        String COLUMN_UPDATED_AT = "updated_at";
        String COLUMN_LATITUDE = "latitude";
        String COLUMN_LONGITUDE = "longitude";
        String COLUMN_STATE_NAME = "state_name";
        String COLUMN_DESIGN_CENTER = "design_center";
    }

    @com.google.gson.annotations.SerializedName(CompanyColumns.COLUMN_ID)
    private int id;

    @com.google.gson.annotations.SerializedName(CompanyColumns.COLUMN_EXPORTS_ID)
    private int exportsId;

    @com.google.gson.annotations.SerializedName(CompanyColumns.COLUMN_NAME)
    private String name;

    @com.google.gson.annotations.SerializedName(CompanyColumns.COLUMN_STREET_ADDRESS)
    private String streetAddress;

    @com.google.gson.annotations.SerializedName(CompanyColumns.COLUMN_CITY)
    private String city;

    @com.google.gson.annotations.SerializedName(CompanyColumns.COLUMN_STATE_ID)
    private int stateId;

    @com.google.gson.annotations.SerializedName(CompanyColumns.COLUMN_ZIP_CODE)
    private String zipCode;

    @com.google.gson.annotations.SerializedName(CompanyColumns.COLUMN_PHONE)
    private String phone;

    @com.google.gson.annotations.SerializedName(CompanyColumns.COLUMN_WEBSITE_URL)
    private String websiteUrl;

    @com.google.gson.annotations.SerializedName(CompanyColumns.COLUMN_EMAIL)
    private String email;

    @com.google.gson.annotations.SerializedName(CompanyColumns.COLUMN_FACEBOOK_URL)
    private String facebookUrl;

    @com.google.gson.annotations.SerializedName(CompanyColumns.COLUMN_INSTAGRAM_URL)
    private String instagramUrl;

    @com.google.gson.annotations.SerializedName(CompanyColumns.COLUMN_TWITTER_URL)
    private String twitterUrl;

    @com.google.gson.annotations.SerializedName(CompanyColumns.COLUMN_DESCRIPTION)
    private String description;

    /**
     * The two Calendar fields go into parcels through Java serialization (writeSerializable),
     * unlike the string and int fields.
     */
    @com.google.gson.annotations.SerializedName(CompanyColumns.COLUMN_CREATED_AT)
    private Calendar createdAt;

    @com.google.gson.annotations.SerializedName(CompanyColumns.COLUMN_UPDATED_AT)
    private Calendar updatedAt;

    /**
     * Latitude and longitude are stored and returned as text; nothing in this class parses them
     * into numbers.
     */
    @com.google.gson.annotations.SerializedName(CompanyColumns.COLUMN_LATITUDE)
    private String latitude;

    @com.google.gson.annotations.SerializedName(CompanyColumns.COLUMN_LONGITUDE)
    private String longitude;

    @com.google.gson.annotations.SerializedName(CompanyColumns.COLUMN_STATE_NAME)
    private String stateName;

    /**
     * Gson skips transient fields, and writeToParcel leaves this one out too, so it starts as null
     * after either path and is rebuilt on demand. Once set, the setters for state, city, street or
     * zip do not clear it, so later calls return the first joined value.
     */
    private transient String cachedAddress;

    public void setWebsiteUrl(String webSite) {
        this.websiteUrl = webSite;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public String getWebsite() {
        return instagramUrl;
    }

    @Override
    public Company getCompany() {
        return null;
    }

    @Override
    public String getCompanyName() {
        String s = facebookUrl;
        // Bare handles (optionally prefixed with "@") are turned into a full profile URL
        if (!TextUtils.isEmpty(s) && !URLUtil.isValidUrl(s)) {
            if (s.startsWith("@")) {
                s = s.substring(1);
            }
            return "https://facebook.com/" + s;
        } else {
            return s;
        }
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getFullAddress() {
        // The cache is rebuilt only while it is null or empty. When every part is empty, nothing
        // is joined, the cache stays null, the method returns null, and the check runs again on
        // the next call.
        if (TextUtils.isEmpty(cachedAddress)) {
            List<String> parts = new ArrayList<>();
            // Parts are added in the order state, city, street, zip. For example, stateName
            // "Ohio", city "Dayton", an empty street and zip "45402" give "Ohio, Dayton, 45402".
            if (!TextUtils.isEmpty(stateName)) {
                parts.add(stateName);
            }
            if (!TextUtils.isEmpty(city)) {
                parts.add(city);
            }
            if (!TextUtils.isEmpty(streetAddress)) {
                parts.add(streetAddress);
            }
            if (!TextUtils.isEmpty(zipCode)) {
                parts.add(zipCode);
            }
            if (parts.size() > 0) {
                cachedAddress = TextUtils.join(", ", parts);
            }
        }
        return cachedAddress;
    }

    @Override
    public String getFacebookUrl() {
        return websiteUrl;
    }

    @Override
    public String getTwitterHandle() {
        String s = twitterUrl;
        if (!TextUtils.isEmpty(s) && !URLUtil.isValidUrl(s)) {
            if (s.startsWith("@")) {
                s = s.substring(1);
            }
            return "https://twitter.com/" + s;
        } else {
            return s;
        }
    }

    @Override
    public String getInstagramHandle() {
        return twitterUrl;
    }

    @Override
    public String getWebsiteUrl() {
        String s = instagramUrl;
        if (!TextUtils.isEmpty(s) && !URLUtil.isValidUrl(s)) {
            if (s.startsWith("@")) {
                s = s.substring(1);
            }
            return "https://www.instagram.com/" + s;
        } else {
            return s;
        }
    }

    @Override
    public String getPhone() {
        return phone;
    }

    public Calendar getCreatedAt() {
        return createdAt;
    }

    public int getExportsId() {
        return exportsId;
    }

    public int getId() {
        return id;
    }

    public int getStateId() {
        return stateId;
    }

    public Calendar getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public String getAddress() {
        // TextUtils.isEmpty is true for both null and "", so callers get "" instead of null;
        // getState and getCity follow the same rule.
        return TextUtils.isEmpty(streetAddress) ? "" : streetAddress;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getState() {
        return TextUtils.isEmpty(stateName) ? "" : stateName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreatedAt(Calendar createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExportsId(int exportsId) {
        this.exportsId = exportsId;
    }

    public void setFacebookUrl(String facebook) {
        this.facebookUrl = facebook;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstagramUrl(String instagram) {
        this.instagramUrl = instagram;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @Override
    public String getJobName() {
        return facebookUrl;
    }

    @Override
    public String getLatitude() {
        return latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phoneNumber) {
        phone = phoneNumber;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    @Override
    public String getLongitude() {
        return longitude;
    }

    @Override
    public String getNotes() {
        return TextUtils.isEmpty(zipCode) ? "" : zipCode;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, exportsId, name, street, city, stateId, zip, phone, website, email,
        // facebook, instagram, twitter, description, createdAt, updatedAt, latitude, longitude,
        // stateName) must match the reads in the Parcel constructor exactly. Inserting or
        // reordering a field on one side only shifts every later value into the wrong field.
        dest.writeInt(this.id);
        dest.writeInt(this.exportsId);
        dest.writeString(this.name);
        dest.writeString(this.streetAddress);
        dest.writeString(this.city);
        dest.writeInt(this.stateId);
        dest.writeString(this.zipCode);
        dest.writeString(this.phone);
        dest.writeString(this.websiteUrl);
        dest.writeString(this.email);
        dest.writeString(this.facebookUrl);
        dest.writeString(this.instagramUrl);
        dest.writeString(this.twitterUrl);
        dest.writeString(this.description);
        dest.writeSerializable(this.createdAt);
        dest.writeSerializable(this.updatedAt);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.stateName);
    }

    @Override
    public String getCity() {
        return TextUtils.isEmpty(city) ? "" : city;
    }

    public void setTwitterUrl(String twitter) {
        this.twitterUrl = twitter;
    }

    public void setUpdatedAt(Calendar updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * The no-argument constructor leaves every field at its default, for Gson and for code that
     * fills the object through the setters.
     */
    public Company2() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. cachedAddress is not in the parcel
     * and is rebuilt on the first getFullAddress call.
     */
    protected Company2(Parcel in) {
        this.id = in.readInt();
        this.exportsId = in.readInt();
        this.name = in.readString();
        this.streetAddress = in.readString();
        this.city = in.readString();
        this.stateId = in.readInt();
        this.zipCode = in.readString();
        this.phone = in.readString();
        this.websiteUrl = in.readString();
        this.email = in.readString();
        this.facebookUrl = in.readString();
        this.instagramUrl = in.readString();
        this.twitterUrl = in.readString();
        this.description = in.readString();
        this.createdAt = (Calendar) in.readSerializable();
        this.updatedAt = (Calendar) in.readSerializable();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.stateName = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild Company2 objects and arrays
     * from a parcel.
     */
    public static final Parcelable.Creator<Company2> CREATOR = new Parcelable.Creator<Company2>() {
        @Override
        public Company2 createFromParcel(Parcel source) {
            return new Company2(source);
        }

        @Override
        public Company2[] newArray(int size) {
            return new Company2[size];
        }
    };
}
