/*
 * Holds one company record in three forms: a Room row in CompanyTable, a Gson object whose keys
 * come from CompanyColumns, and an Android Parcel. Most fields come from the server. Some
 * transient fields hold local device state such as visibility, download status, sort order and
 * local file paths. Derived getters turn social handles into full URLs, build address strings, and
 * answer status, scheme and availability checks. writeToParcel and the Parcel constructor must
 * list the fields in exactly the same order. Equality and hashing depend on id alone.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.StringDef;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Objects of this class are used to save the expected data of companies.
 */
@Entity(tableName = Company.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class Company extends BaseTable implements Parcelable, Identifiable, Serializable {
    /**
     * isStatusActive compares against this value after upper-casing status, so "active" and
     * "Active" both match.
     */
    private static final String STATUS_ACTIVE = "ACTIVE";
    /**
     * Sentinel scheme value that hasScheme treats the same as having no scheme at all.
     */
    private static final String NO_SCHEME = "none";
    private static final String FACEBOOK_BASE_URL = "https://facebook.com/";
    private static final String TWITTER_BASE_URL = "https://twitter.com/";
    private static final String INSTAGRAM_BASE_URL = "https://www.instagram.com/";
    /**
     * Checked with startsWith against the raw value. A value such as "twitter.com/acme" is already
     * treated as host-qualified and gets no base URL in front.
     */
    private static final String TWITTER_HOST = "twitter.com";
    private static final String FACEBOOK_HOST = "facebook.com";
    private static final String INSTAGRAM_HOST = "instagram.com";
    private static final String HANDLE_PREFIX = "@";

    /**
     * Each field's SerializedName and ColumnInfo share one CompanyColumns constant, so the JSON
     * key and the database column always have the same name.
     */
    @SerializedName(value = CompanyColumns.COMPANY_NAME)
    @ColumnInfo(name = CompanyColumns.COMPANY_NAME)
    private String name;

    @SerializedName(value = CompanyColumns.COMPANY_ADDRESS)
    @ColumnInfo(name = CompanyColumns.COMPANY_ADDRESS)
    private String address;

    @SerializedName(value = CompanyColumns.COMPANY_CITY)
    @ColumnInfo(name = CompanyColumns.COMPANY_CITY)
    private String city;

    @SerializedName(value = CompanyColumns.COMPANY_STATE)
    @ColumnInfo(name = CompanyColumns.COMPANY_STATE)
    private String state;

    @SerializedName(value = CompanyColumns.COMPANY_ZIP)
    @ColumnInfo(name = CompanyColumns.COMPANY_ZIP)
    private String zip;

    /**
     * Holds a CompanyType string such as "guest", which isGuest compares exactly and
     * case-sensitively. It is separate from typeCode, which is stored in its own "type" column.
     */
    @SerializedName(value = CompanyColumns.COMPANY_TYPE)
    @ColumnInfo(name = CompanyColumns.COMPANY_TYPE)
    private String type;

    @SerializedName(value = CompanyColumns.COMPANY_GROUP)
    @ColumnInfo(name = CompanyColumns.COMPANY_GROUP)
    private String group;

    /**
     * Free-form status text. Only isStatusActive interprets it.
     */
    @SerializedName(value = CompanyColumns.COMPANY_STATUS)
    @ColumnInfo(name = CompanyColumns.COMPANY_STATUS)
    private String status;

    @SerializedName(value = CompanyColumns.COMPANY_TELEPHONE)
    @ColumnInfo(name = CompanyColumns.COMPANY_TELEPHONE)
    private String telephone;

    @SerializedName(value = CompanyColumns.COMPANY_EMAIL)
    @ColumnInfo(name = CompanyColumns.COMPANY_EMAIL)
    private String email;

    @SerializedName(value = CompanyColumns.COMPANY_WEBSITE)
    @ColumnInfo(name = CompanyColumns.COMPANY_WEBSITE)
    private String website;

    @SerializedName(value = CompanyColumns.COMPANY_FACEBOOK)
    @ColumnInfo(name = CompanyColumns.COMPANY_FACEBOOK)
    private String facebook;

    @SerializedName(value = CompanyColumns.COMPANY_INSTAGRAM)
    @ColumnInfo(name = CompanyColumns.COMPANY_INSTAGRAM)
    private String instagram;

    @SerializedName(value = CompanyColumns.COMPANY_GOOGLE_PLUS)
    @ColumnInfo(name = CompanyColumns.COMPANY_GOOGLE_PLUS)
    private String googlePlus;

    @SerializedName(value = CompanyColumns.COMPANY_TWITTER)
    @ColumnInfo(name = CompanyColumns.COMPANY_TWITTER)
    private String twitter;

    @SerializedName(value = CompanyColumns.COMPANY_DESCRIPTION)
    @ColumnInfo(name = CompanyColumns.COMPANY_DESCRIPTION)
    private String description;

    @SerializedName(value = CompanyColumns.COMPANY_LOGO_URL)
    @ColumnInfo(name = CompanyColumns.COMPANY_LOGO_URL)
    private String logoUrl;

    /**
     * Room stores Calendar values through the DatabaseConverters registered on the class. The
     * Parcel carries them with writeSerializable.
     */
    @SerializedName(value = CompanyColumns.CREATED_AT)
    @ColumnInfo(name = CompanyColumns.CREATED_AT)
    private Calendar createdAt;

    @SerializedName(value = CompanyColumns.UPDATED_AT)
    @ColumnInfo(name = CompanyColumns.UPDATED_AT)
    private Calendar updatedAt;

    /**
     * The boolean starts as false and is paired with the int field below it. The getters and
     * setters never link the two.
     */
    @SerializedName(value = CompanyColumns.COMPANY_MEASUREMENT_CHECK)
    @ColumnInfo(name = CompanyColumns.COMPANY_MEASUREMENT_CHECK)
    private boolean measurementCheck = false;

    @SerializedName(value = CompanyColumns.COMPANY_MEASUREMENT)
    @ColumnInfo(name = CompanyColumns.COMPANY_MEASUREMENT)
    private int measurement;

    @SerializedName(value = CompanyColumns.COMPANY_SIMULATOR_CHECK)
    @ColumnInfo(name = CompanyColumns.COMPANY_SIMULATOR_CHECK)
    private boolean simulatorCheck = false;

    @SerializedName(value = CompanyColumns.COMPANY_SIMULATOR)
    @ColumnInfo(name = CompanyColumns.COMPANY_SIMULATOR)
    private int simulator;

    /**
     * Written by both setCustomVersionActive and setVersionCheck.
     */
    @SerializedName(value = CompanyColumns.COMPANY_CUSTOM_VERSION_CHECK)
    @ColumnInfo(name = CompanyColumns.COMPANY_CUSTOM_VERSION_CHECK)
    private boolean customVersionCheck = false;

    @SerializedName(value = CompanyColumns.COMPANY_CUSTOM_VERSION)
    @ColumnInfo(name = CompanyColumns.COMPANY_CUSTOM_VERSION)
    private int customVersion;

    @SerializedName(value = CompanyColumns.COMPANY_OWNER_APP_CHECK)
    @ColumnInfo(name = CompanyColumns.COMPANY_OWNER_APP_CHECK)
    private boolean ownerAppCheck = false;

    @SerializedName(value = CompanyColumns.COMPANY_OWNER_APP)
    @ColumnInfo(name = CompanyColumns.COMPANY_OWNER_APP)
    private int ownerApp;

    @SerializedName(value = CompanyColumns.COMPANY_MANUFACTURER_ID)
    @ColumnInfo(name = CompanyColumns.COMPANY_MANUFACTURER_ID)
    private int manufacturerId;

    /**
     * Compared with NO_SCHEME in hasScheme. A null, empty or "none" value all count as no scheme.
     */
    @SerializedName(value = CompanyColumns.COMPANY_SCHEME)
    @ColumnInfo(name = CompanyColumns.COMPANY_SCHEME)
    private String scheme;

    /**
     * Read from the "company_number_users" key. The separate registeredUsers field reads
     * "number_of_users", so the two counts come from different keys.
     */
    @SerializedName(value = CompanyColumns.COMPANY_NUMBER_USERS)
    @ColumnInfo(name = CompanyColumns.COMPANY_NUMBER_USERS)
    private int numberOfUsers;

    @SerializedName(value = CompanyColumns.COMPANY_FOLDER_LOGO_URL)
    @ColumnInfo(name = CompanyColumns.COMPANY_FOLDER_LOGO_URL)
    private String folderLogoUrl;

    @SerializedName(value = CompanyColumns.COMPANY_WELCOME_PAGE_URL)
    @ColumnInfo(name = CompanyColumns.COMPANY_WELCOME_PAGE_URL)
    private String welcomePageUrl;

    @SerializedName(value = CompanyColumns.COMPANY_DISTRIBUTOR_ID)
    @ColumnInfo(name = CompanyColumns.COMPANY_DISTRIBUTOR_ID)
    private int distributorId;

    @SerializedName(value = CompanyColumns.NUMBER_OF_USERS)
    @ColumnInfo(name = CompanyColumns.NUMBER_OF_USERS)
    private int registeredUsers;

    /**
     * Latitude and longitude are kept as strings exactly as received. Nothing here parses them.
     */
    @SerializedName(value = CompanyColumns.LATITUDE)
    @ColumnInfo(name = CompanyColumns.LATITUDE)
    private String latitude;

    @SerializedName(value = CompanyColumns.LONGITUDE)
    @ColumnInfo(name = CompanyColumns.LONGITUDE)
    private String longitude;

    @SerializedName(value = CompanyColumns.LOCATIONS)
    @Ignore
    private List<CompanyLocation> locations;

    @SerializedName(value = CompanyColumns.COMPANY_CATALOGS_CHECK)
    @ColumnInfo(name = CompanyColumns.COMPANY_CATALOGS_CHECK)
    private boolean cataloguesCheck = false;

    @SerializedName(value = CompanyColumns.COMPANY_MATERIAL_CHECK)
    @ColumnInfo(name = CompanyColumns.COMPANY_MATERIAL_CHECK)
    private boolean materialCheck = false;

    /**
     * A single string under "company_manufacturers_ids". Nothing here splits or parses it.
     */
    @SerializedName(value = CompanyColumns.COMPANY_MANUFACTURERS_IDS)
    @ColumnInfo(name = CompanyColumns.COMPANY_MANUFACTURERS_IDS)
    private String preferredManufacturers;

    /**
     * Room keys the row by column "_id", while JSON reads the same value from "id". equals and
     * hashCode use only this value.
     */
    @PrimaryKey
    @ColumnInfo(name = "_id")
    @SerializedName(value = CompanyColumns.ID)
    private long id;

    /**
     * Transient fields are local device state: Room persists them, Java serialization skips them,
     * and they have no SerializedName mapping.
     */
    @ColumnInfo(name =  CompanyColumns.IS_HIDDEN)
    private transient boolean hidden = false;

    /**
     * A company that is not hidden counts as available only if this is true, and only when the
     * caller of isAvailable asks for downloaded companies.
     */
    @ColumnInfo(name = CompanyColumns.IS_DOWNLOADED)
    private transient boolean downloaded = false;

    /**
     * Defaults to -1 until it is set. The Parcel writes and reads it twice, at matching positions.
     */
    @ColumnInfo(name = CompanyColumns.SORT_ORDER)
    private transient int sortOrder = -1;

    @ColumnInfo(name = CompanyColumns.LOCAL_LOGO_URL)
    private transient String localLogoUrl;

    @ColumnInfo(name = CompanyColumns.LOCAL_FOLDER_LOGO_URL)
    private transient String localFolderLogoUrl;

    @ColumnInfo(name = CompanyColumns.LOCAL_WELCOME_URL)
    private transient String localWelcomeUrl;

    /**
     * Stored and passed on as an opaque string. No code here compares or parses it.
     */
    @SerializedName(value = CompanyColumns.VERSION_TIMESTAMP)
    @ColumnInfo(name = CompanyColumns.VERSION_TIMESTAMP)
    private String versionTimestamp;

    @SerializedName(value = CompanyColumns.HAS_ESTIMATING_MATERIALS)
    @Ignore
    private boolean hasEstimatingMaterials;

    /**
     * Room does not store this flag, and writeToParcel does not write it, so a copy rebuilt from a
     * Parcel has false here.
     */
    @SerializedName(value = CompanyColumns.COMPANY_ESTIMATOR_CHECK)
    @Ignore
    private boolean estimatorCheck;

    /**
     * Starts as an empty list, so getShapes returns a non-null list until setShapes or the Parcel
     * constructor replaces it. A null list written to a Parcel comes back as null.
     */
    @Ignore
    private transient List<Shape> shapes = new ArrayList<>();

    /**
     * Stored in a column named "type", which is separate from the "company_type" column that backs
     * the type field.
     */
    @ColumnInfo(name = "type")
    private transient int typeCode;

    /**
     * Room and JSON both map this flag, but writeToParcel does not write it, so a copy rebuilt
     * from a Parcel has false here.
     */
    @SerializedName(value = CompanyColumns.SHOW_IN_ESTIMATOR)
    @ColumnInfo(name = CompanyColumns.SHOW_IN_ESTIMATOR)
    private boolean showInEstimator;

    /**
     * Source-only annotation that lets lint check that only these four strings are passed where a
     * CompanyType is expected.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {
            CompanyType.MANUFACTURER,
            CompanyType.DISTRIBUTOR,
            CompanyType.CONTRACTOR,
            CompanyType.GUEST
    })
    public @interface CompanyType {
        // isGuest matches only the exact lowercase value of GUEST. The other three values are
        // listed for the annotation.
        String MANUFACTURER = "manufacturer";
        String DISTRIBUTOR = "distributor";
        String CONTRACTOR = "contractor";
        String GUEST = "guest";
    }

    /**
     * Filled by the first call to getFullAddress that builds a non-empty string, and returned
     * unchanged after that. The setters do not clear it. It is not written to the Parcel or to
     * Room.
     */
    @Ignore
    private transient String fullAddressCache;

    /**
     * Returned by getTableName and used as the Room table name, so renaming it changes which table
     * Room uses.
     */
    public static final String TABLE_NAME = "CompanyTable";

    /**
     * Describes all the column names of table {@link Company#TABLE_NAME}.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            // Lint accepts only the constants listed here where a CompanyColumns string is
            // expected.
            CompanyColumns.ID,
            CompanyColumns.COMPANY_NAME,
            CompanyColumns.COMPANY_ADDRESS,
            CompanyColumns.COMPANY_CITY,
            CompanyColumns.COMPANY_STATE,
            CompanyColumns.COMPANY_ZIP,
            CompanyColumns.COMPANY_TYPE,
            CompanyColumns.COMPANY_GROUP,
            CompanyColumns.COMPANY_STATUS,
            CompanyColumns.COMPANY_TELEPHONE,
            CompanyColumns.COMPANY_EMAIL,
            CompanyColumns.COMPANY_WEBSITE,
            CompanyColumns.COMPANY_FACEBOOK,
            CompanyColumns.COMPANY_INSTAGRAM,
            CompanyColumns.COMPANY_GOOGLE_PLUS,
            CompanyColumns.COMPANY_TWITTER,
            CompanyColumns.COMPANY_DESCRIPTION,
            CompanyColumns.COMPANY_LOGO_URL,
            CompanyColumns.CREATED_AT,
            CompanyColumns.UPDATED_AT,
            CompanyColumns.COMPANY_MEASUREMENT_CHECK,
            CompanyColumns.COMPANY_MEASUREMENT,
            CompanyColumns.COMPANY_SIMULATOR_CHECK,
            CompanyColumns.COMPANY_SIMULATOR,
            CompanyColumns.COMPANY_CUSTOM_VERSION_CHECK,
            CompanyColumns.COMPANY_CUSTOM_VERSION,
            CompanyColumns.COMPANY_OWNER_APP_CHECK,
            CompanyColumns.COMPANY_OWNER_APP,
            CompanyColumns.COMPANY_CATALOGS_CHECK,
            CompanyColumns.COMPANY_MATERIAL_CHECK,
            CompanyColumns.COMPANY_MANUFACTURER_ID,
            CompanyColumns.COMPANY_MANUFACTURERS_IDS,
            CompanyColumns.COMPANY_SCHEME,
            CompanyColumns.COMPANY_NUMBER_USERS,
            CompanyColumns.COMPANY_FOLDER_LOGO_URL,
            CompanyColumns.COMPANY_WELCOME_PAGE_URL,
            CompanyColumns.COMPANY_DISTRIBUTOR_ID,
            CompanyColumns.COMPANY_TWITTER,
            CompanyColumns.IS_HIDDEN,
            CompanyColumns.IS_DOWNLOADED,
            CompanyColumns.SORT_ORDER,
            CompanyColumns.LOCAL_LOGO_URL,
            CompanyColumns.LOCAL_FOLDER_LOGO_URL,
            CompanyColumns.LOCAL_WELCOME_URL,
            CompanyColumns.NUMBER_OF_USERS,
            CompanyColumns.LATITUDE,
            CompanyColumns.LONGITUDE,
            CompanyColumns.LOCATIONS,
            CompanyColumns.VERSION_TIMESTAMP,
            CompanyColumns.HAS_ESTIMATING_MATERIALS,
            CompanyColumns.COMPANY_ESTIMATOR_CHECK,
            CompanyColumns.SHOW_IN_ESTIMATOR}
    )
    public @interface CompanyColumns {
        // Each constant serves both as a Room column name and as a Gson key. Changing a value
        // renames the database column and also changes the JSON key that is read.
        String NUMBER_OF_USERS = "number_of_users";
        String COMPANY_TWITTER = "company_twitter";
        String IS_HIDDEN = "is_hidden";
        String IS_DOWNLOADED = "is_downloaded";
        String SORT_ORDER = "sort_order";
        String LOCAL_LOGO_URL = "local_logo_url";
        String LOCAL_FOLDER_LOGO_URL = "local_folder_logo_url";
        String LOCAL_WELCOME_URL = "local_welcome_url";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
        String LOCATIONS = "locations";
        String VERSION_TIMESTAMP = "version_timestamp";
        String HAS_ESTIMATING_MATERIALS = "has_estimating_materials";
        String COMPANY_ESTIMATOR_CHECK = "company_estimator_check";
        String SHOW_IN_ESTIMATOR = "show_in_estimator";
        // A key that no field in this class maps with SerializedName or ColumnInfo.
        String COMPANY = "company";
        // The JSON key for id. Room stores that field under "_id", set directly on the field.
        String ID = "id";
        String COMPANY_NAME = "company_name";
        String COMPANY_ADDRESS = "company_address";
        String COMPANY_CITY = "company_city";
        String COMPANY_STATE = "company_state";
        String COMPANY_ZIP = "company_zip";
        String COMPANY_TYPE = "company_type";
        String COMPANY_GROUP = "company_group";
        String COMPANY_STATUS = "company_status";
        String COMPANY_TELEPHONE = "company_telephone";
        String COMPANY_EMAIL = "company_email";
        String COMPANY_WEBSITE = "company_website";
        String COMPANY_FACEBOOK = "company_facebook";
        String COMPANY_INSTAGRAM = "company_instagram";
        String COMPANY_GOOGLE_PLUS = "company_google_plus";
        String COMPANY_DESCRIPTION = "company_description";
        String COMPANY_LOGO_URL = "company_logo_url";
        String CREATED_AT = "created_at";
        String UPDATED_AT = "updated_at";
        String COMPANY_MEASUREMENT_CHECK = "company_measurement_check";
        String COMPANY_MEASUREMENT = "company_measurement";
        String COMPANY_SIMULATOR_CHECK = "company_simulator_check";
        String COMPANY_SIMULATOR = "company_simulator";
        String COMPANY_CUSTOM_VERSION_CHECK = "company_custom_version_check";
        String COMPANY_CUSTOM_VERSION = "company_custom_version";
        String COMPANY_OWNER_APP_CHECK = "company_owner_app_check";
        String COMPANY_OWNER_APP = "company_owner_app";
        String COMPANY_CATALOGS_CHECK = "company_catalogs_check";
        String COMPANY_MATERIAL_CHECK = "company_material_check";
        String COMPANY_MANUFACTURER_ID = "company_manufacturer_id";
        String COMPANY_MANUFACTURERS_IDS = "company_manufacturers_ids";
        String COMPANY_SCHEME = "company_scheme";
        String COMPANY_NUMBER_USERS = "company_number_users";
        String COMPANY_FOLDER_LOGO_URL = "company_folder_logo_url";
        String COMPANY_WELCOME_PAGE_URL = "company_welcome_page_url";
        String COMPANY_DISTRIBUTOR_ID = "company_distributor_id";
    }

    /**
     * Default constructor of the class.
     */
    public Company() {
    }

    /**
     * Returns the same value as getId2.
     */
    public long getId() {
        return id;
    }

    public void setCataloguesCheck(boolean cataloguesCheck) {
        this.cataloguesCheck = cataloguesCheck;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Local paths like this one are Room-only state. They are not taken from JSON and are not
     * changed by the server-side URL fields.
     */
    public String getLocalFolderLogoUrl() {
        return localFolderLogoUrl;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getLocalLogoUrl() {
        return localLogoUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocalWelcomeUrl() {
        return localWelcomeUrl;
    }

    public void setCreatedAt(Calendar createdAt) {
        this.createdAt = createdAt;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public void setCustomVersion(int customVersion) {
        this.customVersion = customVersion;
    }

    public void setUpdatedAt(Calendar updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * May be null if JSON had no locations key or a null list was set.
     */
    public List<CompanyLocation> getLocations() {
        return locations;
    }

    /**
     * Writes customVersionCheck, the same field that setVersionCheck writes.
     */
    public void setCustomVersionActive(boolean customVersionActive) {
        this.customVersionCheck = customVersionActive;
    }

    public void setVersionTimestamp(String versionTimeStamp) {
        this.versionTimestamp = versionTimeStamp;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setShowInEstimator(boolean showInEstimator) {
        this.showInEstimator = showInEstimator;
    }

    public int getManufacturerId() {
        return manufacturerId;
    }

    public void setDistributorId(int distributorId) {
        this.distributorId = distributorId;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public int getNumberOfUsers() {
        return numberOfUsers;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setWelcomePageUrl(String welcomePageUrl) {
        this.welcomePageUrl = welcomePageUrl;
    }

    public int getMeasurement() {
        return measurement;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFacebookUrl() {
        String facebookUrl = this.facebook;
        // The handle is rewritten only if it is non-empty and is not already a valid URL. This
        // also keeps substring and startsWith from running on null.
        if (!TextUtils.isEmpty(facebookUrl) && !URLUtil.isValidUrl(facebookUrl)) {
            if (facebookUrl.startsWith(HANDLE_PREFIX)) {
                facebookUrl = facebookUrl.substring(1);
            }
            // Text that already begins with the host is left without a scheme rather than getting
            // a second copy of the host.
            if (!facebookUrl.startsWith(FACEBOOK_HOST)) {
                facebookUrl = FACEBOOK_BASE_URL + facebookUrl;
            }
        }
        return facebookUrl;
    }

    public int getOwnerApp() {
        return ownerApp;
    }

    public void setEstimatorCheck(boolean isEstimateActive) {
        this.estimatorCheck = isEstimateActive;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getPreferredManufacturers() {
        return preferredManufacturers;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Get the full address of the company.
     *
     * @return The full formatted address of the company.
     */
    public String getFullAddress() {
        // Builds the string only while the cache is null or empty. If every part is empty the join
        // gives "", so the next call builds it again.
        if (TextUtils.isEmpty(fullAddressCache)) {
            // Parts are added in the order state, city, address, zip, and empty parts are skipped.
            // For example, state "OR", city "Salem", no address and zip "97301" give "OR, Salem,
            // 97301".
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
            // Joins with a comma and a space. joinNonEmpty, used by the other address methods,
            // joins with a bare comma.
            fullAddressCache = TextUtils.join(", ", addressParts);
        }
        return fullAddressCache;
    }

    public void setFolderLogoUrl(String folderLogoUrl) {
        this.folderLogoUrl = folderLogoUrl;
    }

    public int getRegisteredUsers() {
        return registeredUsers;
    }

    public String getWebsite() {
        return website;
    }

    public String getTwitterUrl() {
        String twitterUrl = this.twitter;
        if (!TextUtils.isEmpty(twitterUrl) && !URLUtil.isValidUrl(twitterUrl)) {
            if (twitterUrl.startsWith(HANDLE_PREFIX)) {
                twitterUrl = twitterUrl.substring(1);
            }
            if (!twitterUrl.startsWith(TWITTER_HOST)) {
                twitterUrl = TWITTER_BASE_URL + twitterUrl;
            }
        }

        return twitterUrl;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getScheme() {
        return scheme;
    }

    public String getInstagramUrl() {
        String instagramUrl = instagram;
        if (!TextUtils.isEmpty(instagramUrl) && !URLUtil.isValidUrl(instagramUrl)) {
            if (instagramUrl.startsWith(HANDLE_PREFIX)) {
                instagramUrl = instagramUrl.substring(1);
            }
            if (!instagramUrl.startsWith(INSTAGRAM_HOST)) {
                instagramUrl = INSTAGRAM_BASE_URL + instagramUrl;
            }
        }
        return instagramUrl;
    }

    public void setGooglePlus(String googlePlus) {
        this.googlePlus = googlePlus;
    }

    /**
     * Returns the list itself, so changes made by the caller change this company's shapes.
     */
    public List<Shape> getShapes() {
        return shapes;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getSimulator() {
        return simulator;
    }

    public void setHasEstimatingMaterials(boolean hasEstimatingMaterials) {
        this.hasEstimatingMaterials = hasEstimatingMaterials;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Checks if the company is considered available to display to the user.
     *
     * @param showOnlyDownloaded If true, then a company that is not hidden must also be downloaded, otherwise the download status is not important.
     * @return True, if the company is available, otherwise false.
     */
    public boolean isAvailable(boolean showOnlyDownloaded) {
        // Hidden always means unavailable. A visible company is available if downloaded, or if the
        // caller does not require downloads. For example, hidden=false, downloaded=false and
        // showOnlyDownloaded=true give false.
        return !hidden && (downloaded || !showOnlyDownloaded);
    }

    public String getStatus() {
        return status;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the mailing label of this company.
     * <p>
     * The address is on the first line, followed by city, state and zip,
     * separated by commas.
     *
     * @return a mailing-label string
     */
    public String getMailingLabel() {
        // The address line comes first with a line separator after it, then city, state and zip
        // joined with bare commas. For example, "1 Main St", "Salem", "", "97301" give "1 Main St"
        // + separator + "Salem,97301".
        StringBuilder stringBuilder = new StringBuilder();

        // getAddress returns "" for a null address, so no line and no separator are added when
        // there is no address.
        if (!TextUtils.isEmpty(getAddress())) {
            stringBuilder.append(getAddress());
            stringBuilder.append(System.lineSeparator());
        }

        // The final trim removes the trailing line separator when city, state and zip are all
        // empty, leaving just the address.
        return stringBuilder
                .append(joinNonEmpty(getCityOrEmpty(), getState(), getZipOrEmpty()))
                .toString()
                .trim();
    }

    /**
     * Combines all non-empty strings with a comma
     * and returns the result.
     *
     * @param strings any number of strings
     * @return a comma-separated string
     */
    private String joinNonEmpty(String... strings) {
        // Callers pass "" in place of missing values through the OrEmpty getters, and this method
        // drops both "" and null. A null varargs array gives "".
        List<String> nonEmptyStrings = new ArrayList<>();
        if (strings != null) {
            // filter out empty strings
            for (String string : strings) {
                if (!TextUtils.isEmpty(string)) {
                    nonEmptyStrings.add(string);
                }
            }
        }
        // Joins with a bare comma and no space. For example, ("A", "", "B") gives "A,B", and no
        // non-empty inputs give "".
        return TextUtils.join(",", nonEmptyStrings);
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public void setMeasurementCheck(boolean isMeasurementActive) {
        this.measurementCheck = isMeasurementActive;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setOwnerAppCheck(boolean isOwnerAppActive) {
        this.ownerAppCheck = isOwnerAppActive;
    }

    /**
     * Satisfies Identifiable with the same id that getId returns.
     */
    @Override
    public long getId2() {
        return id;
    }

    public Calendar getUpdatedAt() {
        return updatedAt;
    }

    public void setSimulatorCheck(boolean isSimulatorActive) {
        this.simulatorCheck = isSimulatorActive;
    }

    public String getVersionTimestamp() {
        return versionTimestamp;
    }

    /**
     * Writes customVersionCheck, the same field as setCustomVersionActive, so the two setters can
     * be used interchangeably.
     */
    public void setVersionCheck(boolean isVersionActive) {
        this.customVersionCheck = isVersionActive;
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof check below also returns false for null, so this early return changes no
        // result.
        if (object == null) {
            return false;
        }
        if (!(object instanceof Company)) {
            return false;
        }
        // Two companies are equal when their ids match, whatever their other fields hold, so all
        // unsaved companies with the default id 0 are equal to each other.
        return id == ((Company) object).getId();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves, the same result as
        // Long.hashCode. For example, id 5 gives 5, and id 1L<<32 gives 1. This keeps it
        // consistent with equals.
        return (int) (id ^ (id >>> 32));
    }

    public String getWelcomePageUrl() {
        return welcomePageUrl;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Turns a null zip into "" so string building never sees null. getAddress, getState and
     * getCityOrEmpty do the same for their fields.
     */
    public String getZipOrEmpty() {
        return TextUtils.isEmpty(zip) ? "" : zip;
    }

    public void setLocalFolderLogoUrl(String localFolderLogoUrl) {
        this.localFolderLogoUrl = localFolderLogoUrl;
    }

    /**
     * Never returns null, which lets getMailingLabel and getFormattedAddress call it without
     * checks.
     */
    public String getAddress() {
        return TextUtils.isEmpty(address) ? "" : address;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return TextUtils.isEmpty(state) ? "" : state;
    }

    public boolean hasEstimatingMaterials() {
        return hasEstimatingMaterials;
    }

    public void setLocalLogoUrl(String localLogoUrl) {
        this.localLogoUrl = localLogoUrl;
    }


    public String getLatitude() {
        return latitude;
    }

    /**
     * True only for a non-empty scheme other than the exact string "none". The comparison is
     * case-sensitive, so "None" counts as a scheme.
     */
    public boolean hasScheme() {
        return !TextUtils.isEmpty(scheme) && !NO_SCHEME.equals(scheme);
    }

    public void setLocalWelcomeUrl(String localWelcomeUrl) {
        this.localWelcomeUrl = localWelcomeUrl;
    }

    public boolean isStatusActive() {
        // The emptiness check comes first so toUpperCase never runs on null. Any casing of
        // "active" passes.
        return !TextUtils.isEmpty(status) && status.toUpperCase().equals(STATUS_ACTIVE);
    }

    public void setLocations(List<CompanyLocation> locations) {
        this.locations = locations;
    }

    public boolean isCataloguesCheck() {
        return cataloguesCheck;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public boolean isCustomVersionCheck() {
        return customVersionCheck;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setManufacturerId(int manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setMaterialCheck(boolean materialCheck) {
        this.materialCheck = materialCheck;
    }

    public void setNumberOfUsers(int numberOfUsers) {
        this.numberOfUsers = numberOfUsers;
    }

    public boolean isEstimatorCheck() {
        return estimatorCheck;
    }

    public void setMeasurement(int measurement) {
        this.measurement = measurement;
    }

    public String getFacebook() {
        return facebook;
    }

    /**
     * Checks if this company is a guest company.
     *
     * @return True, if the company is a guest, otherwise false.
     */
    public boolean isGuest() {
        // Constant-first equals gives false rather than an exception when type is null.
        return CompanyType.GUEST.equals(type);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setOwnerApp(int ownerApp) {
        this.ownerApp = ownerApp;
    }

    public Calendar getCreatedAt() {
        return createdAt;
    }

    public boolean isMaterialCheck() {
        return materialCheck;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getCustomVersion() {
        return customVersion;
    }

    public boolean isMeasurementCheck() {
        return measurementCheck;
    }

    public void setPreferredManufacturers(String preferredManufacturers) {
        this.preferredManufacturers = preferredManufacturers;
    }

    public int getDistributorId() {
        return distributorId;
    }

    public boolean isOwnerAppCheck() {
        return ownerAppCheck;
    }

    public void setRegisteredUsers(int registeredUsers) {
        this.registeredUsers = registeredUsers;
    }

    public String getFolderLogoUrl() {
        return folderLogoUrl;
    }

    public boolean isSimulatorCheck() {
        return simulatorCheck;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getFormattedAddress() {
        // Joins address, city, state and zip on one line with bare commas, leaving out empty ones.
        // For example, "1 Main St", "", "OR", "97301" give "1 Main St,OR,97301".
        return joinNonEmpty(getAddress(), getCityOrEmpty(), getState(), getZipOrEmpty());
    }

    public boolean isShowInEstimator() {
        return showInEstimator;
    }

    public void setShapes(List<Shape> shapes) {
        this.shapes = shapes;
    }

    /**
     * Gives BaseTable the same table name that Room uses for this entity.
     */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of the writes is the Parcel format. The Parcel constructor reads each value
        // back in exactly this order with the matching type, so adding, removing or moving one
        // line on only one side shifts every value after it.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.zip);
        dest.writeString(this.type);
        dest.writeString(this.group);
        dest.writeString(this.status);
        dest.writeString(this.telephone);
        dest.writeString(this.email);
        dest.writeString(this.website);
        dest.writeString(this.facebook);
        dest.writeString(this.instagram);
        dest.writeString(this.googlePlus);
        dest.writeString(this.twitter);
        dest.writeString(this.description);
        dest.writeString(this.logoUrl);
        // Writing the Calendar as a Serializable keeps a null value null when it is read back.
        dest.writeSerializable(this.createdAt);
        dest.writeSerializable(this.updatedAt);
        // These four flags are written as bytes, while hidden, downloaded and
        // hasEstimatingMaterials below are written as ints. The reader must use readByte and
        // readInt at the same positions.
        dest.writeByte(this.measurementCheck ? (byte) 1 : (byte) 0);
        dest.writeInt(this.measurement);
        dest.writeByte(this.simulatorCheck ? (byte) 1 : (byte) 0);
        dest.writeInt(this.simulator);
        dest.writeByte(this.customVersionCheck ? (byte) 1 : (byte) 0);
        dest.writeInt(this.customVersion);
        dest.writeByte(this.ownerAppCheck ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ownerApp);
        dest.writeInt(this.manufacturerId);
        dest.writeString(this.scheme);
        dest.writeInt(this.numberOfUsers);
        dest.writeString(this.folderLogoUrl);
        dest.writeString(this.welcomePageUrl);
        dest.writeInt(this.distributorId);
        dest.writeInt(this.registeredUsers);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        // writeTypedList records null as a marker, and createTypedArrayList in the constructor
        // turns it back into null rather than an empty list.
        dest.writeTypedList(this.locations);
        dest.writeByte(this.cataloguesCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.materialCheck ? (byte) 1 : (byte) 0);
        dest.writeString(this.preferredManufacturers);
        // sortOrder is written both here and after downloaded. The constructor reads it at both
        // positions, and the second read sets the final value.
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.hidden ? 1 : 0);
        dest.writeInt(this.downloaded ? 1 : 0);
        dest.writeInt(this.sortOrder);
        dest.writeString(this.localLogoUrl);
        dest.writeString(this.localFolderLogoUrl);
        dest.writeString(this.localWelcomeUrl);
        dest.writeString(this.versionTimestamp);
        dest.writeInt(this.hasEstimatingMaterials ? 1 : 0);
        // Each element is written with its own writeToParcel and read back through Shape.CREATOR.
        dest.writeTypedList(this.shapes);
        dest.writeInt(this.typeCode);
    }

    public String getCityOrEmpty() {
        return TextUtils.isEmpty(city) ? "" : city;
    }

    public void setSimulator(int simulator) {
        this.simulator = simulator;
    }

    public String getGooglePlus() {
        return googlePlus;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getGroup() {
        return group;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Rebuilds a Company by reading values in the same order writeToParcel wrote them. It relies
     * on every list element type and Calendar being readable in this process. fullAddressCache
     * starts empty here, so the address is rebuilt on first use.
     */
    protected Company(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.zip = in.readString();
        this.type = in.readString();
        this.group = in.readString();
        this.status = in.readString();
        this.telephone = in.readString();
        this.email = in.readString();
        this.website = in.readString();
        this.facebook = in.readString();
        this.instagram = in.readString();
        this.googlePlus = in.readString();
        this.twitter = in.readString();
        this.description = in.readString();
        this.logoUrl = in.readString();
        this.createdAt = (Calendar) in.readSerializable();
        this.updatedAt = (Calendar) in.readSerializable();
        this.measurementCheck = in.readByte() != 0;
        this.measurement = in.readInt();
        this.simulatorCheck = in.readByte() != 0;
        this.simulator = in.readInt();
        this.customVersionCheck = in.readByte() != 0;
        this.customVersion = in.readInt();
        this.ownerAppCheck = in.readByte() != 0;
        this.ownerApp = in.readInt();
        this.manufacturerId = in.readInt();
        this.scheme = in.readString();
        this.numberOfUsers = in.readInt();
        this.folderLogoUrl = in.readString();
        this.welcomePageUrl = in.readString();
        this.distributorId = in.readInt();
        this.registeredUsers = in.readInt();
        this.latitude = in.readString();
        this.longitude = in.readString();
        // Null if the writer had a null list. The back-link loop at the end checks for that.
        this.locations = in.createTypedArrayList(CompanyLocation.CREATOR);
        this.cataloguesCheck = in.readByte() != 0;
        this.materialCheck = in.readByte() != 0;
        this.preferredManufacturers = in.readString();
        this.sortOrder = in.readInt();
        this.hidden = in.readInt() != 0;
        this.downloaded = in.readInt() != 0;
        // The second sortOrder value overwrites the first one read above. Both reads are needed to
        // keep the later fields in position.
        this.sortOrder = in.readInt();
        this.localLogoUrl = in.readString();
        this.localFolderLogoUrl = in.readString();
        this.localWelcomeUrl = in.readString();
        this.versionTimestamp = in.readString();
        this.hasEstimatingMaterials = in.readInt() != 0;
        this.shapes = in.createTypedArrayList(Shape.CREATOR);
        this.typeCode = in.readInt();
        // Runs only after every field has been read, so each location is linked to a fully built
        // company. Null and empty lists are skipped.
        if (locations != null && !locations.isEmpty()) {
            for (CompanyLocation location : locations) {
                location.setCompany(this);
            }
        }
    }

    /**
     * Android's Parcelable machinery looks up this static field by name to rebuild Company
     * objects, so it must stay public static and named CREATOR.
     */
    public static final Parcelable.Creator<Company> CREATOR = new Parcelable.Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel source) {
            return new Company(source);
        }

        @Override
        public Company[] newArray(int size) {
            // Returns an array of nulls of the requested size. The framework fills it with
            // instances from createFromParcel.
            return new Company[size];
        }
    };
}
