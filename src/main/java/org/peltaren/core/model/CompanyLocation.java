/*
 * Holds one location of a company as read from JSON through the Gson names on its fields, and
 * answers the Contactable getters. Most getters return the location's own field, but when that
 * field is null or empty and a Company has been linked through setCompany, they return the linked
 * company's value instead, so setCompany must come first if the fallback is wanted. The company
 * link and the cached full address are transient and are not written to the Parcel, so a copy made
 * by Java serialization or by the Parcel constructor starts with no linked company.
 * LocationDistanceComparator sorts any Contactable by its distance from a fixed point.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CompanyLocation implements Contactable, Serializable {
    @com.google.gson.annotations.SerializedName("id")
    private int id;
    @com.google.gson.annotations.SerializedName("exports_id")
    private int exportsId;
    @com.google.gson.annotations.SerializedName("location_company_id")
    private int companyId;
    @com.google.gson.annotations.SerializedName("location_description")
    private String description;
    @com.google.gson.annotations.SerializedName("location_name")
    private String name;
    @com.google.gson.annotations.SerializedName("location_group")
    private String group;
    @com.google.gson.annotations.SerializedName("location_address")
    private String address;
    @com.google.gson.annotations.SerializedName("location_city")
    private String city;
    @com.google.gson.annotations.SerializedName("location_state")
    private String state;
    @com.google.gson.annotations.SerializedName("location_zip")
    private String zip;
    @com.google.gson.annotations.SerializedName("location_phone")
    private String phone;
    @com.google.gson.annotations.SerializedName("location_email")
    private String email;
    @com.google.gson.annotations.SerializedName("location_website")
    private String website;
    @com.google.gson.annotations.SerializedName("location_facebook")
    private String facebook;
    @com.google.gson.annotations.SerializedName("location_instagram")
    private String instagram;
    @com.google.gson.annotations.SerializedName("location_twitter")
    private String twitter;
    @com.google.gson.annotations.SerializedName("longitude")
    private String longitude;
    @com.google.gson.annotations.SerializedName("latitude")
    private String latitude;
    @com.google.gson.annotations.SerializedName("created_at")
    private String createdAt;
    @com.google.gson.annotations.SerializedName("updated_at")
    private String updatedAt;

    /**
     * Joined full address, filled by the first getFullAddress call that yields a non-empty value
     * and returned as is on later calls while it stays non-empty.
     */
    private transient String cachedFullAddress;
    /**
     * Fallback source for the getters, set only through setCompany and never written to the
     * Parcel.
     */
    private transient Company company;

    public void setState(String state) {
        this.state = state;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * All ids start at 0 and all strings at null until set or filled from JSON.
     */
    public CompanyLocation() {
    }

    /*
     * Contactable interface override
     *
     * */
    @Override
    public String getAddress() {
        // A null or empty address reads from the linked company; with no company linked the null
        // or empty value itself is returned.
        if (TextUtils.isEmpty(this.address)) {
            if (company != null) {
                return company.getAddress();
            }
        }
        return address;
    }

    public int getCompanyId() {
        return companyId;
    }

    @Override
    public Company getCompany() {
        return company;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getExportsId() {
        return exportsId;
    }

    /**
     * Corresponds to the location_group in the API.
     */
    public String getGroup() {
        return group;
    }

    /**
     * Corresponds to location_description, falling back to the company's description.
     */
    @Override
    public String getDescription() {
        // With an empty description and no linked company the empty value is returned.
        if (TextUtils.isEmpty(this.description) && company != null) {
            return company.getDescription();
        } else {
            return description;
        }
    }

    @Override
    public String getEmail() {
        // Same fallback rule as getAddress, applied to the email.
        if (TextUtils.isEmpty(email)) {
            if (company != null) {
                return company.getEmail();
            }
        }
        return email;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests on id alone, so two locations with the same id but different names are
        // equal; hashCode returns that id to stay consistent with this.
        return obj != null && obj instanceof CompanyLocation && id == ((CompanyLocation) obj).getId();
    }

    @Override
    public String getFacebookUrl() {
        // Reads the website field, falling back to the company's getWebsite when it is empty and a
        // company is linked.
        if (TextUtils.isEmpty(website)) {
            if (company != null) {
                return company.getWebsite();
            }
        }
        return website;
    }

    @Override
    public String getFullAddress() {
        // Builds the address only while no non-empty value is cached; a null result (no parts and
        // no company) is recomputed on every call.
        if (TextUtils.isEmpty(cachedFullAddress)) {
            // Parts are joined in the order state, city, address, zip, skipping empty ones: state
            // "ST", empty city, address "12 Road" and zip "00100" give "ST, 12 Road, 00100".
            List<String> addressParts = new ArrayList<>();
            if (!TextUtils.isEmpty(state)) {
                addressParts.add(state);
            }

            if (!TextUtils.isEmpty(city)) {
                addressParts.add(city);
            }

            if (!TextUtils.isEmpty(address)) {
                addressParts.add(address);
            }

            if (!TextUtils.isEmpty(zip)) {
                addressParts.add(zip);
            }

            if (addressParts.size() > 0) {
                cachedFullAddress = TextUtils.join(", ", addressParts);
            } else {
                // When all four parts are empty this reads from the company, if one is linked.
                cachedFullAddress = company != null ? company.getFullAddress() : null;
            }
        }
        return cachedFullAddress;
    }

    @Override
    public String getInstagramHandle() {
        // Reads the twitter field, or the company's getTwitter when it is empty and a company is
        // linked; getTwitterHandle builds its link from this value.
        if (TextUtils.isEmpty(twitter)) {
            if (company != null) {
                return company.getTwitter();
            }
        }
        return twitter;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getJobName() {
        // Reads the facebook field, or the company's getFacebook as fallback; getCompanyName turns
        // this value into a link.
        if (TextUtils.isEmpty(facebook)) {
            if (company != null) {
                return company.getFacebook();
            }
        }
        return facebook;
    }

    @Override
    public String getLatitude() {
        // Coordinates are kept as strings; an empty latitude falls back to the company's, and
        // LocationDistanceComparator parses whatever this returns.
        if (TextUtils.isEmpty(latitude)) {
            if (company != null) {
                return company.getLatitude();
            }
        }
        return latitude;
    }

    @Override
    public String getLongitude() {
        // Same fallback as getLatitude, for the longitude string.
        if (TextUtils.isEmpty(longitude)) {
            if (company != null) {
                return company.getLongitude();
            }
        }
        return longitude;
    }

    @Override
    public String getName() {
        // Unlike most getters here, the name has no company fallback.
        return name;
    }

    @Override
    public String getNotes() {
        // Reads the zip field; when it is empty and a company is linked, the company's
        // getZipOrEmpty is returned, with a null or empty value there turned into "".
        if (TextUtils.isEmpty(zip)) {
            if (company != null) {
                return TextUtils.isEmpty(company.getZipOrEmpty()) ? "" : company.getZipOrEmpty();
            }
        }
        return zip;
    }

    @Override
    public String getPhone() {
        if (TextUtils.isEmpty(phone) && company != null) {
            // An empty phone falls back to the company's telephone when a company is linked.
            return company.getTelephone();
        } else {
            return phone;
        }
    }

    @Override
    public String getCompanyName() {
        String retVal = getJobName();
        if (!TextUtils.isEmpty(retVal) && !URLUtil.isValidUrl(retVal)) {
            if (retVal.startsWith("@")) {
                retVal = retVal.substring(1);
            }
            retVal = "https://facebook.com/" + retVal;
        }
        return retVal;
    }

    @Override
    public String getState() {
        // Falls back to the company's state, mapping its null or empty value to "", while this
        // location's own null state is returned as null when no company is linked.
        if (TextUtils.isEmpty(state)) {
            if (company != null) {
                return TextUtils.isEmpty(company.getState()) ? "" : company.getState();
            }
        }
        return state;
    }

    @Override
    public String getTwitterHandle() {
        String retVal = getInstagramHandle();
        if (!TextUtils.isEmpty(retVal) && !URLUtil.isValidUrl(retVal)) {
            if (retVal.startsWith("@")) {
                retVal = retVal.substring(1);
            }
            retVal = "https://twitter.com/" + retVal;
        }
        return retVal;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public String getWebsite() {
        // Reads the instagram field, or the company's getInstagram when it is empty and a company
        // is linked.
        if (TextUtils.isEmpty(instagram)) {
            if (company != null) {
                return company.getInstagram();
            }
        }
        return instagram;
    }

    @Override
    public String getWebsiteUrl() {
        String retVal = getWebsite();
        if (!TextUtils.isEmpty(retVal) && !URLUtil.isValidUrl(retVal)) {
            if (retVal.startsWith("@")) {
                retVal = retVal.substring(1);
            }
            retVal = "https://www.instagram.com/" + retVal;
        }
        return retVal;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Corresponds to the location_city in the API.
     */
    @Override
    public String getCity() {
        // Same fallback rule as getState, using the company's getCityOrEmpty.
        if (TextUtils.isEmpty(city)) {
            if (company != null) {
                return TextUtils.isEmpty(company.getCityOrEmpty()) ? "" : company.getCityOrEmpty();
            }
        }
        return city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The link is transient and not parceled, so a copy must be linked again before its getters
     * can fall back.
     */
    public void setCompany(Company company) {
        this.company = company;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCreatedAt(String createdAt) {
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

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /*
     * Comparator class.
     * Compare Contactable objects by distance.
     *
     * */
    public static class LocationDistanceComparator implements Comparator<Contactable> {
        /**
         * Reference point from which every compared item's distance is measured.
         */
        private final double currentLatitude;
        private final double currentLongitude;

        public LocationDistanceComparator(double latitude, double longitude) {
            currentLatitude = latitude;
            currentLongitude = longitude;
        }

        /**
         * Straight-line distance in coordinate space; for reference (1, 1) and point (4, 5) it is
         * sqrt(9 + 16) = 5, and only the order of results matters to compare.
         */
        private double distance(double aLatitude, double aLongitude) {
            return Math.sqrt(Math.pow((aLatitude - currentLatitude), 2) + Math.pow((aLongitude - currentLongitude), 2));
        }

        @Override
        public int compare(Contactable lhs, Contactable rhs) {
            // A null lhs sorts first, checked before rhs; a null rhs with a non-null lhs sorts
            // last.
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }

            // Calculate distance to current location for each object
            // Uses fast & dirty Pythagoras (not Haversine)
            double lhsLatitude = TextUtils.isEmpty(lhs.getLatitude()) ? 0 : Double.parseDouble(lhs.getLatitude());
            // Empty coordinates count as 0; a non-numeric string makes Double.parseDouble throw
            // NumberFormatException, which compare does not catch.
            double lhsLongitude = TextUtils.isEmpty(lhs.getLongitude()) ? 0 : Double.parseDouble(lhs.getLongitude());
            double lhsDistance = this.distance(lhsLatitude, lhsLongitude);

            double rhsLatitude = TextUtils.isEmpty(rhs.getLatitude()) ? 0 : Double.parseDouble(rhs.getLatitude());
            double rhsLongitude = TextUtils.isEmpty(rhs.getLongitude()) ? 0 : Double.parseDouble(rhs.getLongitude());
            double rhsDistance = this.distance(rhsLatitude, rhsLongitude);

            // Ascending order, so the nearest item sorts first.
            return Double.compare(lhsDistance, rhsDistance);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three ints then seventeen strings in a fixed order that the Parcel constructor
        // reads back in the same order; a new field must be added at the same spot in both, and
        // company and cachedFullAddress are left out.
        dest.writeInt(this.id);
        dest.writeInt(this.exportsId);
        dest.writeInt(this.companyId);
        dest.writeString(this.description);
        dest.writeString(this.name);
        dest.writeString(this.group);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.zip);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        dest.writeString(this.website);
        dest.writeString(this.facebook);
        dest.writeString(this.instagram);
        dest.writeString(this.twitter);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
    }

    @Override
    public int describeContents() {
        // 0 marks no special contents such as file descriptors.
        return 0;
    }

    public void setCity(String city) {
        this.city = city;
    }

    protected CompanyLocation(Parcel in) {
        // Reads exactly in writeToParcel's order; company stays null, so fallbacks are off until
        // setCompany is called.
        this.id = in.readInt();
        this.exportsId = in.readInt();
        this.companyId = in.readInt();
        this.description = in.readString();
        this.name = in.readString();
        this.group = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.zip = in.readString();
        this.phone = in.readString();
        this.email = in.readString();
        this.website = in.readString();
        this.facebook = in.readString();
        this.instagram = in.readString();
        this.twitter = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
    }

    /**
     * Factory Android uses to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CompanyLocation> CREATOR = new Parcelable.Creator<CompanyLocation>() {
        @Override
        public CompanyLocation createFromParcel(Parcel source) {
            return new CompanyLocation(source);
        }

        @Override
        public CompanyLocation[] newArray(int size) {
            return new CompanyLocation[size];
        }
    };
}
