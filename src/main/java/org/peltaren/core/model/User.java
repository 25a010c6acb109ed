/*
 * Holds a user account as Gson reads it from JSON, with each field tied to a key from UserColumns.
 * Besides plain getters and setters, it works out several values: a display name that falls back
 * to the email, whether a state code is restricted, whether the company has aerial imagery, the
 * company's currency id, and a list of preferred manufacturer ids parsed from one string.
 * getFullName writes back into the name fields, so it changes state as it reads.
 */
package org.peltaren.core.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements Serializable, so every non-transient field type, including CompanyInfo,
 * DistributorManager and Calendar, must also be serializable, or writing a User through Java
 * serialization fails.
 */
public class User implements Serializable {

    /**
     * Key names shared by the Gson field mappings and the COLUMNS array. Because of source
     * retention, only the constants are used and the annotation leaves nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserColumns {
        String USER_TABLE = "user";
        String ID_COLUMN = "id";
        String EMAIL_COLUMN = "user_email";
        String IS_ADMIN_COLUMN = "user_is_admin_check";
        String FIRST_NAME_COLUMN = "user_first_name";
        String LAST_NAME_COLUMN = "user_last_name";
        String POSITION_COLUMN = "user_position";
        String TELEPHONE_COLUMN = "user_telephone";
        String DOB_COLUMN = "user_dob";
        String ADDRESS_COLUMN = "user_address";
        String CITY_COLUMN = "user_city";
        String STATE_COLUMN = "user_state";
        String ZIP_COLUMN = "user_zip";
        String DEVICE_ID_COLUMN = "user_device_id";
        String DEVICE_TYPE_COLUMN = "user_device_type";
        String DEVICE_REG_TIME_COLUMN = "device_reg_time";
        String IS_ACTIVE_COLUMN = "user_is_active_check";
        String LOGO_URL_COLUMN = "user_logo_url";
        String CREATED_AT_COLUMN = "created_at";
        String UPDATED_AT_COLUMN = "updated_at";
        String DELETED_AT_COLUMN = "deleted_at";
        String COMPANY_COLUMN = "company";
        String PUSH_TOKEN_COLUMN = "push_token";
        String LAST_LOGIN_AT_COLUMN = "lastlogin_at";
        String SLOTS_COLUMN = "slots";
        String TILES_USAGE_COLUMN = "tiles_usage";
        String RESTRICTED_STATES_COLUMN = "restricted_states";
        String COMPANY_ID_COLUMN = "company_id";
    }

    public static final String USER_TABLE  = UserColumns.USER_TABLE;
    /**
     * Collects every UserColumns key except deleted_at, push_token and company_id, and adds
     * application_rights, which has no matching field in this class.
     */
    public static final String[] COLUMNS = {
            UserColumns.ID_COLUMN,
            UserColumns.EMAIL_COLUMN,
            UserColumns.IS_ADMIN_COLUMN,
            UserColumns.FIRST_NAME_COLUMN,
            UserColumns.LAST_NAME_COLUMN,
            UserColumns.POSITION_COLUMN,
            UserColumns.TELEPHONE_COLUMN,
            UserColumns.DOB_COLUMN,
            UserColumns.ADDRESS_COLUMN,
            UserColumns.CITY_COLUMN,
            UserColumns.STATE_COLUMN,
            UserColumns.ZIP_COLUMN,
            UserColumns.DEVICE_ID_COLUMN,
            UserColumns.DEVICE_TYPE_COLUMN,
            UserColumns.DEVICE_REG_TIME_COLUMN,
            UserColumns.IS_ACTIVE_COLUMN,
            UserColumns.LOGO_URL_COLUMN,
            UserColumns.CREATED_AT_COLUMN,
            UserColumns.UPDATED_AT_COLUMN,
            UserColumns.COMPANY_COLUMN,
            UserColumns.LAST_LOGIN_AT_COLUMN,
            UserColumns.SLOTS_COLUMN,
            UserColumns.TILES_USAGE_COLUMN,
            UserColumns.RESTRICTED_STATES_COLUMN,
            "application_rights"
    };

    @com.google.gson.annotations.SerializedName(UserColumns.ID_COLUMN)
    private int id;

    @com.google.gson.annotations.SerializedName(UserColumns.FIRST_NAME_COLUMN)
    private String firstName;

    @com.google.gson.annotations.SerializedName(UserColumns.LAST_NAME_COLUMN)
    private String lastName;

    @com.google.gson.annotations.SerializedName(UserColumns.EMAIL_COLUMN)
    private String email;

    @com.google.gson.annotations.SerializedName(UserColumns.TELEPHONE_COLUMN)
    private String telephone;

    @com.google.gson.annotations.SerializedName(UserColumns.DOB_COLUMN)
    private Calendar birthDate;

    @com.google.gson.annotations.SerializedName(UserColumns.POSITION_COLUMN)
    private String position;

    @com.google.gson.annotations.SerializedName(UserColumns.CREATED_AT_COLUMN)
    private Calendar createdAt;

    @com.google.gson.annotations.SerializedName(UserColumns.UPDATED_AT_COLUMN)
    private Calendar updatedAt;

    @com.google.gson.annotations.SerializedName(UserColumns.DELETED_AT_COLUMN)
    private Calendar deletedAt;

    @com.google.gson.annotations.SerializedName(UserColumns.LAST_LOGIN_AT_COLUMN)
    private Calendar lastLogin;

    /**
     * Registration device ID
     */
    @com.google.gson.annotations.SerializedName(UserColumns.DEVICE_ID_COLUMN)
    private String deviceId;

    @com.google.gson.annotations.SerializedName(UserColumns.DEVICE_TYPE_COLUMN)
    private String deviceType;

    @com.google.gson.annotations.SerializedName(UserColumns.DEVICE_REG_TIME_COLUMN)
    private Calendar deviceRegTime;

    /**
     * User active status
     */
    @com.google.gson.annotations.SerializedName(UserColumns.IS_ACTIVE_COLUMN)
    private boolean active;

    @com.google.gson.annotations.SerializedName(UserColumns.STATE_COLUMN)
    private String state;

    @com.google.gson.annotations.SerializedName(UserColumns.ZIP_COLUMN)
    private String zipCode;

    @com.google.gson.annotations.SerializedName(UserColumns.IS_ADMIN_COLUMN)
    private boolean admin;

    @com.google.gson.annotations.SerializedName(UserColumns.ADDRESS_COLUMN)
    private String address;

    @com.google.gson.annotations.SerializedName(UserColumns.CITY_COLUMN)
    private String city;

    @com.google.gson.annotations.SerializedName(UserColumns.COMPANY_COLUMN)
    private CompanyInfo company;

    /**
     * isRestricted compares these entries with an upper-cased state code, so an entry only matches
     * when it is stored in upper case.
     */
    @com.google.gson.annotations.SerializedName(UserColumns.RESTRICTED_STATES_COLUMN)
    private List<String> restrictedStates;

    @SuppressWarnings("unused")
    @com.google.gson.annotations.SerializedName(UserColumns.PUSH_TOKEN_COLUMN)
    private String pushToken;

    @com.google.gson.annotations.SerializedName(UserColumns.LOGO_URL_COLUMN)
    private String logoUrl;

    @SuppressWarnings("unused")
    @com.google.gson.annotations.SerializedName(UserColumns.SLOTS_COLUMN)
    private List<DistributorManager> slots;

    /** Number of tiles that the user has used */
    @com.google.gson.annotations.SerializedName(UserColumns.TILES_USAGE_COLUMN)
    private int tilesUsage;

    /**
     * Transient, so neither Gson nor Java serialization carries it; setCompanyId is the only way
     * it gets a value.
     */
    private transient int companyId;

    /**
     * Gson can build users through this constructor. Every field starts at its default, so the
     * lists and the company stay null until they are set.
     */
    public User() {
    }

    /**
     * False for a null state or when no restricted list is set. Example: a state whose code is
     * "ab" is looked up as "AB".
     */
    public boolean isRestricted(final State state) {
        return state != null && (restrictedStates != null) && restrictedStates.contains(state.getCode().toUpperCase());
    }

    public String getState() {
        return state;
    }

    public int getTilesUsage() {
        return tilesUsage;
    }

    public Calendar getUpdatedAt() {
        return updatedAt;
    }

    public String getZipCode() {
        return zipCode;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthDate(Calendar birthDate) {
        this.birthDate = birthDate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Changing the company changes what isCompanyActive, getCompanyKey and getCompanyIds return,
     * since all three read from it.
     */
    public void setCompany(CompanyInfo company) {
        this.company = company;
    }

    public void setCompanyId(final int companyId) {
        this.companyId = companyId;
    }

    public void setCreatedAt(Calendar createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeletedAt(Calendar deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceRegTime(Calendar deviceRegistrationDate) {
        this.deviceRegTime = deviceRegistrationDate;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setLastLogin(final Calendar lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * True only when a company is set and it reports that aerial imagery is available.
     */
    public boolean isCompanyActive() {
        return company != null && company.isAerialImageryAvailable();
    }

    public String getAddress() {
        return address;
    }

    public void setTelephone(final String telephone) {
        this.telephone = telephone;
    }

    public Calendar getBirthDate() {
        return birthDate;
    }

    public void setPosition(final String position) {
        this.position = position;
    }

    public String getCity() {
        return city;
    }

    public void setPushToken(final String pushToken) {
        this.pushToken = pushToken;
    }

    public CompanyInfo getCompany() {
        return company;
    }

    public int getCompanyId() {
        return companyId;
    }

    @SuppressWarnings("unused")
    public void setRestrictedStates(final List<String> restrictedStates) {
        this.restrictedStates = restrictedStates;
    }

    public Calendar getCreatedAt() {
        return createdAt;
    }

    @SuppressWarnings("unused")
    public void setSlots(final List<DistributorManager> slots) {
        this.slots = slots;
    }

    /**
     * Returns the company's currency id, or -1 when no company is set.
     */
    public long getCompanyKey() {
        long key = -1L;
        if (company != null) {
            key = company.getCurrencyId();
        }
        return key;
    }

    public void setState(final String state) {
        this.state = state;
    }

    public Calendar getDeletedAt() {
        return deletedAt;
    }

    public void setTilesUsage(int tilesUsage) {
        this.tilesUsage = tilesUsage;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setUpdatedAt(Calendar updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Calendar getDeviceRegTime() {
        return deviceRegTime;
    }

    public void setZipCode(final String zipCode) {
        this.zipCode = zipCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * The login the user signs in with: the email address.
     */
    public String getLogin() {
        return email;
    }

    /**
     * Key under which the accepted agreement is stored for this user: the login.
     */
    public String getAgreementKey() {
        return getLogin();
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * When first or last name is null or empty, writes "" back into that field, so its getter
     * returns "" from then on. It then joins the two names with a space and trims the result.
     * Example: first name "X" with a null last name gives "X ", trimmed to "X"; if both are
     * missing, the result is "".
     */
    public String getFullName() {
        if (TextUtils.isEmpty(firstName)) {
            firstName = "";
        }

        if (TextUtils.isEmpty(lastName)) {
            lastName = "";
        }

        return (firstName + " " + lastName).trim();
    }

    /**
     * Falls back to the email when the full name is empty. Because it calls getFullName, every
     * call also has that method's side effect on the name fields.
     */
    public String getDisplayName() {
        String name = getFullName();
        return TextUtils.isEmpty(name) ? getEmail() : name;
    }

    public int getId() {
        return id;
    }

    public Calendar getLastLogin() {
        return lastLogin;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    @NonNull
    @Override
    public String toString() {
        // Gives the same result as getDisplayName, by the same steps.
        String name = getFullName();
        return TextUtils.isEmpty(name) ? getEmail() : name;
    }

    public String getTelephone() {
        // Never returns null: a null or empty telephone comes back as "".
        return TextUtils.isEmpty(telephone) ? "" : telephone;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Returns null, not an empty list, when there is no company or its preferred-manufacturers
     * string is null or empty. Otherwise it splits on a comma followed by at most one space and
     * keeps the parts that parse as a long. Parts that fail to parse are dropped, so the list may
     * be empty. Example: "12, 7,x" gives [12, 7], while "12,  7" leaves " 7", which fails to parse
     * and is dropped.
     */
    public List<Long> getCompanyIds() {
        List<Long> companyIds = null;
        if (company != null && !TextUtils.isEmpty(company.getPreferredManufacturers())) {
            companyIds = new ArrayList<Long>();

            String[] ids = company.getPreferredManufacturers().split(", ?");

            for (String id : ids) {
                try {
                    companyIds.add(Long.valueOf(Long.valueOf(id)));
                } catch (NumberFormatException e) {
                    // entries that are not numbers are skipped
                }
            }
        }
        return companyIds;
    }

    public String getPushToken() {
        return pushToken;
    }

    public List<String> getRestrictedStates() {
        return restrictedStates;
    }

    @SuppressWarnings("unused")
    public List<DistributorManager> getSlots() {
        return slots;
    }
}
