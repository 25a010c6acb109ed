package app.model.estimate;

import json.JsonField;

/**
 * Groups all settings tables by kind; each maps to its own JSON key.
 */
public class Settings2 {

    /**
     * Any of these tables is null when its key is missing from the JSON, so callers must check
     * before use.
     */
    @JsonField("settingSchedule")
    private SettingTable scheduleSetting;

    @JsonField("settingTearoff")
    private SettingTable tearOffSetting;

    @JsonField("settingCleanup")
    private SettingTable cleanupSetting;

    @JsonField("settingWaste")
    private SettingTable wasteSetting;

    @JsonField("settingLabor")
    private SettingTable laborSetting;

    @JsonField("settingTerms")
    private SettingTable termsSetting;

    @JsonField("settingProfit")
    private SettingTable profitSetting;

    /**
     * Kept apart from settingProfit under its own key, so the two tables are read and set
     * independently.
     */
    @JsonField("settingProfitFixed")
    private SettingTable profitFixedSetting;

    /**
     * The sheeting and underlayment cleanup tables are separate from the general cleanup table and
     * have their own keys.
     */
    @JsonField("settingCleanupSheeting")
    private SettingTable cleanupSheetingSetting;

    @JsonField("settingCleanupUnderlayment")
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

    @JsonField("containerSetting")
    private SettingTable containerTable;

    public SettingTable getContainerTable() {
        return containerTable;
    }

    public void setContainerTable(SettingTable containerTable) {
        this.containerTable = containerTable;
    }

    @JsonField("disposalSetting")
    private SettingTable disposalTable;

    public SettingTable getDisposalTable() {
        return disposalTable;
    }

    public void setDisposalTable(SettingTable disposalTable) {
        this.disposalTable = disposalTable;
    }

    @JsonField("deliverySetting")
    private SettingTable deliveryTable;

    public SettingTable getDeliveryTable() {
        return deliveryTable;
    }

    public void setDeliveryTable(SettingTable deliveryTable) {
        this.deliveryTable = deliveryTable;
    }

    @JsonField("altImageryEnabled")
    private boolean altImageryEnabled;

    /** Whether the account turned on alternate aerial imagery; false when unset. */
    public boolean isAltImageryEnabled() {
        return altImageryEnabled;
    }

    public void setAltImageryEnabled(boolean altImageryEnabled) {
        this.altImageryEnabled = altImageryEnabled;
    }

    @JsonField("enabled")
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
