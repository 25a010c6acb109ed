/*
 * Company record read from JSON by Gson that adds usage counts and access flags to the inherited
 * Company fields. Gson fills each field from its serialized key, and the getters return the values
 * unchanged, apart from one derived remaining-imagery count. Three aerial-imagery fields carry
 * Room's @Ignore, so Room never maps them even though Gson still reads them. The class is also
 * Serializable, so the whole object, including these extra fields, can be passed as a Serializable
 * extra.
 */
package org.peltaren.core.model;

import androidx.room.Ignore;

import java.io.Serializable;

public class CompanyInfo extends Company implements Serializable {

    @com.google.gson.annotations.SerializedName("aerial_imagery_status")
    @Ignore
    private boolean aerialImageryAvailable;

    @com.google.gson.annotations.SerializedName("aerial_imagery_amount")
    @Ignore
    private int aerialImageryAmount;

    @com.google.gson.annotations.SerializedName("aerial_imagery_total")
    @Ignore
    private int aerialImageryTotal;

    /**
     * Set to -1 by the field initializer, so an object built by its constructor and never given a
     * value reads as -1 rather than 0.
     */
    @com.google.gson.annotations.SerializedName("active_devices")
    private int activeDevices = -1;

    @com.google.gson.annotations.SerializedName("devices_number")
    private int devicesNumber;

    @com.google.gson.annotations.SerializedName("company_country")
    private String companyCountry;

    /**
     * Starts at -1, like activeDevices, so an id that was never set does not read as 0.
     */
    @com.google.gson.annotations.SerializedName("currency_id")
    private long currencyId = -1;

    public int getAerialImageryAmount() {
        return aerialImageryAmount;
    }

    public int getAerialImageryTotal() {
        return aerialImageryTotal;
    }

    public String getCompanyCountry() {
        return companyCountry;
    }

    public long getCurrencyId() {
        return currencyId;
    }

    public int getDevicesNumber() {
        return devicesNumber;
    }

    /**
     * Subtracts the used amount from the total, for example total 50 and amount 12 give 38. The
     * result is negative whenever the amount is larger than the total, because nothing clamps it.
     */
    public int getAerialImageryRemaining() {
        return aerialImageryTotal - aerialImageryAmount;
    }

    public int getActiveDevices() {
        return activeDevices;
    }

    public boolean isAerialImageryAvailable() {
        return aerialImageryAvailable;
    }

    public void setAerialImageryAmount(int aerialImageryAmount) {
        this.aerialImageryAmount = aerialImageryAmount;
    }

    public void setAerialImageryAvailable(boolean aerialImageryAvailable) {
        this.aerialImageryAvailable = aerialImageryAvailable;
    }

    public void setAerialImageryTotal(int aerialImageryTotal) {
        this.aerialImageryTotal = aerialImageryTotal;
    }

    public void setCompanyCountry(String companyCountry) {
        this.companyCountry = companyCountry;
    }

    public void setCurrencyId(long currencyId) {
        this.currencyId = currencyId;
    }

    /**
     * Whatever is passed here is what getDevicesNumber returns and what Gson writes under
     * "devices_number".
     */
    public void setDevicesNumber(int devicesSlotsCount) {
        this.devicesNumber = devicesSlotsCount;
    }

    public void setActiveDevices(int usedDevices) {
        this.activeDevices = usedDevices;
    }

    // Access flags of the company as the server sends them; a company without them has no access.
    @com.google.gson.annotations.SerializedName("access_allowed")
    private boolean accessAllowed;
    @com.google.gson.annotations.SerializedName("access_activated")
    private boolean accessActivated;
    @com.google.gson.annotations.SerializedName("has_subscription")
    private boolean subscription;
    @com.google.gson.annotations.SerializedName("has_trial_access")
    private boolean trialAccess;
    @com.google.gson.annotations.SerializedName("download_access")
    private boolean downloadAccess;
    @com.google.gson.annotations.SerializedName("sync_access")
    private boolean syncAccess;

    public boolean isAccessAllowed() {
        return accessAllowed;
    }

    public boolean isAccessActivated() {
        return accessActivated;
    }

    public boolean hasSubscription() {
        return subscription;
    }

    public boolean hasTrialAccess() {
        return trialAccess;
    }

    public boolean hasDownloadAccess() {
        return downloadAccess;
    }

    public boolean hasSyncAccess() {
        return syncAccess;
    }
}
