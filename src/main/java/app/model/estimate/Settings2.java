/*
 * Groups the account-level setting tables into one object. Each table field is a SettingTable
 * under its own JSON key, and two booleans hold flags. Every table starts null and stays null when
 * its key is absent from parsed JSON. Any table getter here can therefore return null, and callers
 * must check before calling findMaterial or reading its lists. Setters store the given reference
 * directly.
 */
package app.model.estimate;

import com.google.gson.annotations.SerializedName;

public class Settings2 {

    /**
     * Gson matches JSON keys exactly, including case, so the keys below must stay spelled as
     * written. For example, the tear-off key is "settingTearoff" with a lower-case o, while the
     * field is tearOffSetting.
     */
    @SerializedName("settingSchedule")
    private SettingTable scheduleSetting;

    @SerializedName("settingTearoff")
    private SettingTable tearOffSetting;

    @SerializedName("settingCleanup")
    private SettingTable cleanupSetting;

    @SerializedName("settingWaste")
    private SettingTable wasteSetting;

    @SerializedName("settingLabor")
    private SettingTable laborSetting;

    @SerializedName("settingTerms")
    private SettingTable termsSetting;

    /**
     * Profit has two separate tables, "settingProfit" and "settingProfitFixed", each a full
     * SettingTable with its own materials and pitches.
     */
    @SerializedName("settingProfit")
    private SettingTable profitSetting;

    @SerializedName("settingProfitFixed")
    private SettingTable profitFixedSetting;

    /**
     * Clean-up is split into three tables: the general "settingCleanup" plus
     * "settingCleanupSheeting" and "settingCleanupUnderlayment".
     */
    @SerializedName("settingCleanupSheeting")
    private SettingTable cleanupSheetingSetting;

    @SerializedName("settingCleanupUnderlayment")
    private SettingTable cleanupUnderlaymentSetting;

    public SettingTable getCleanupSetting() {
        return cleanupSetting;
    }

    public SettingTable getCleanupSheetingSetting() {
        return cleanupSheetingSetting;
    }

    public SettingTable getCleanupUnderlaymentSetting() {
        return cleanupUnderlaymentSetting;
    }

    public SettingTable getLaborSetting() {
        return laborSetting;
    }

    public SettingTable getProfitFixedSetting() {
        return profitFixedSetting;
    }

    public SettingTable getProfitSetting() {
        return profitSetting;
    }

    public SettingTable getScheduleSetting() {
        return scheduleSetting;
    }

    public SettingTable getTearOffSetting() {
        return tearOffSetting;
    }

    public SettingTable getTermsSetting() {
        return termsSetting;
    }

    public SettingTable getWasteSetting() {
        return wasteSetting;
    }

    public void setCleanupSetting(SettingTable cleanupSetting) {
        this.cleanupSetting = cleanupSetting;
    }

    public void setCleanupSheetingSetting(SettingTable cleanupSheetingSetting) {
        this.cleanupSheetingSetting = cleanupSheetingSetting;
    }

    public void setCleanupUnderlaymentSetting(SettingTable cleanupUnderlaymentSetting) {
        this.cleanupUnderlaymentSetting = cleanupUnderlaymentSetting;
    }

    public void setLaborSetting(SettingTable laborSetting) {
        this.laborSetting = laborSetting;
    }

    public void setProfitFixedSetting(SettingTable profitFixedSetting) {
        this.profitFixedSetting = profitFixedSetting;
    }

    public void setProfitSetting(SettingTable profitSetting) {
        this.profitSetting = profitSetting;
    }

    public void setScheduleSetting(SettingTable scheduleSetting) {
        this.scheduleSetting = scheduleSetting;
    }

    public void setTearOffSetting(SettingTable tearOffSetting) {
        this.tearOffSetting = tearOffSetting;
    }

    public void setTermsSetting(SettingTable termsSetting) {
        this.termsSetting = termsSetting;
    }

    public void setWasteSetting(SettingTable wasteSetting) {
        this.wasteSetting = wasteSetting;
    }

    /**
     * These three keys follow a different pattern ("containerSetting", "disposalSetting",
     * "deliverySetting"), and their Java fields end in Table rather than Setting.
     */
    @SerializedName("containerSetting")
    private SettingTable containerTable;

    public SettingTable getContainerTable() {
        return containerTable;
    }

    public void setContainerTable(SettingTable containerTable) {
        this.containerTable = containerTable;
    }

    @SerializedName("disposalSetting")
    private SettingTable disposalTable;

    public SettingTable getDisposalTable() {
        return disposalTable;
    }

    public void setDisposalTable(SettingTable disposalTable) {
        this.disposalTable = disposalTable;
    }

    @SerializedName("deliverySetting")
    private SettingTable deliveryTable;

    public SettingTable getDeliveryTable() {
        return deliveryTable;
    }

    public void setDeliveryTable(SettingTable deliveryTable) {
        this.deliveryTable = deliveryTable;
    }

    @SerializedName("altImageryEnabled")
    private boolean altImageryEnabled;

    /** Whether the account turned on alternate aerial imagery; false when unset. */
    public boolean isAltImageryEnabled() {
        return altImageryEnabled;
    }

    public void setAltImageryEnabled(boolean altImageryEnabled) {
        this.altImageryEnabled = altImageryEnabled;
    }

    /**
     * A plain boolean under the key "enabled", false when missing; it is separate from
     * altImageryEnabled and from the tables.
     */
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
