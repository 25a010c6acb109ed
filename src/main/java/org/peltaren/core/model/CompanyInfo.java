package org.peltaren.core.model;

import androidx.room.Ignore;

import java.io.Serializable;

/**
 * Company data with extra server-reported account fields for aerial imagery, devices, country and
 * currency.
 */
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
     * -1 means no count was received, as distinct from zero active devices.
     */
    @com.google.gson.annotations.SerializedName("active_devices")
    private int activeDevices = -1;

    @com.google.gson.annotations.SerializedName("devices_number")
    private int devicesNumber;

    @com.google.gson.annotations.SerializedName("company_country")
    private String companyCountry;

    /**
     * -1 means no currency id was received.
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
     * Total minus used, for example 50 - 12 = 38. The result goes negative if the amount used
     * exceeds the total.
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

    public void setDevicesNumber(int devicesSlotsCount) {
        this.devicesNumber = devicesSlotsCount;
    }

    public void setActiveDevices(int usedDevices) {
        this.activeDevices = usedDevices;
    }
}
