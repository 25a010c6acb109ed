/*
 * Carries pricing and material-selection values for an estimate, mapped one to one onto JSON keys
 * through Gson's SerializedName annotations. It has no logic of its own: each field has one getter
 * that returns it and one setter that stores the argument unchanged, so nothing here checks ranges
 * or keeps fields consistent with each other. When Gson reads JSON through the implicit
 * no-argument constructor, absent keys leave a field at its initializer. That matters only for
 * className and applyTaxMaterial; the other fields stay at false, 0 or null.
 */
package app.model.estimate;


import com.google.gson.annotations.SerializedName;

public class CostSettings {
    /**
     * The manual flag and manualPrice are independent fields; setting one never changes the other,
     * so any link between them is left to the callers that read them.
     */
    @SerializedName("manual")
    private boolean manual;

    @SerializedName("manualPrice")
    private double manualPrice;

    @SerializedName("weightAllow")
    private double weightAllow;

    @SerializedName("weight")
    private double weight;

    /**
     * Stored as an int, so Gson rejects a fractional JSON number such as 2.5 here with a syntax
     * exception instead of rounding it; layers and volume behave the same way.
     */
    @SerializedName("dumpsters")
    private int dumpsters;

    @SerializedName("priceDumpster")
    private double priceDumpster;

    @SerializedName("layers")
    private int layers;

    @SerializedName("volume")
    private int volume;

    /**
     * The JSON key, not the field name, sets the wire format: the key ends in upper-case ID while
     * the field ends in Id, so renaming the field is harmless but editing the annotation string
     * stops existing JSON from being read into it.
     */
    @SerializedName("materialID")
    private String materialId;

    @SerializedName("sheetMaterialID")
    private String sheetMaterialId;

    @SerializedName("typeID")
    private String typeId;

    @SerializedName("sheetTypeID")
    private String sheetTypeId;

    @SerializedName("underMaterialID")
    private String underMaterialId;

    @SerializedName("underTypeID")
    private String underTypeId;

    @SerializedName("priceAdditional")
    private double priceAdditional;

    /**
     * The key class is a Java keyword and cannot be a field name, hence the different field name;
     * the initializer survives deserialization only when the JSON has no class key.
     */
    @SerializedName("class")
    private String className = "SettingCleanup";

    @SerializedName("applyTaxMaterial")
    private boolean applyTaxMaterial = false;

    /**
     * addPrice and priceAdditional are separate numbers under separate keys, and neither getter
     * combines them.
     */
    @SerializedName("addPrice")
    private double addPrice;

    public void setPriceDumpster(double priceDumpster) {
        this.priceDumpster = priceDumpster;
    }

    public void setSheetMaterialId(String sheetMaterialId) {
        this.sheetMaterialId = sheetMaterialId;
    }

    public void setSheetTypeId(String sheetTypeId) {
        this.sheetTypeId = sheetTypeId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUnderMaterialId(String underMaterialId) {
        this.underMaterialId = underMaterialId;
    }

    public void setUnderTypeId(String underTypeId) {
        this.underTypeId = underTypeId;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setWeightAllow(double weightAllow) {
        this.weightAllow = weightAllow;
    }

    public double getAddPrice() {
        return addPrice;
    }

    public double getPriceAdditional() {
        return priceAdditional;
    }

    public int getDumpsters() {
        return dumpsters;
    }

    public double getManualPrice() {
        return manualPrice;
    }

    public int getLayers() {
        return layers;
    }

    public String getMaterialId() {
        return materialId;
    }

    public double getPriceDumpster() {
        return priceDumpster;
    }

    public String getSheetMaterialId() {
        return sheetMaterialId;
    }

    public String getSheetTypeId() {
        return sheetTypeId;
    }

    public String getClassName() {
        return className;
    }

    public boolean isApplyTaxMaterial() {
        return applyTaxMaterial;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getUnderMaterialId() {
        return underMaterialId;
    }

    public String getUnderTypeId() {
        return underTypeId;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isManual() {
        return manual;
    }

    public double getWeight() {
        return weight;
    }

    public double getWeightAllow() {
        return weightAllow;
    }

    public void setAddPrice(double addPrice) {
        this.addPrice = addPrice;
    }

    public void setPriceAdditional(double priceAdditional) {
        this.priceAdditional = priceAdditional;
    }

    public void setApplyTaxMaterial(boolean applyTaxMaterial) {
        this.applyTaxMaterial = applyTaxMaterial;
    }

    public void setDumpsters(int dumpsters) {
        this.dumpsters = dumpsters;
    }

    public void setManualPrice(double manualPrice) {
        this.manualPrice = manualPrice;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public void setLayers(int layers) {
        this.layers = layers;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    /**
     * The six fields from here on come in group and item pairs for container, disposal and
     * delivery; each is a plain string that stays null unless it is set or read from JSON.
     */
    @SerializedName("containerGroupID")
    private String containerGroupId;

    public String getContainerGroupId() {
        return containerGroupId;
    }

    public void setContainerGroupId(String containerGroupId) {
        this.containerGroupId = containerGroupId;
    }

    @SerializedName("containerItemID")
    private String containerItemId;

    public String getContainerItemId() {
        return containerItemId;
    }

    public void setContainerItemId(String containerItemId) {
        this.containerItemId = containerItemId;
    }

    @SerializedName("disposalGroupID")
    private String disposalGroupId;

    public String getDisposalGroupId() {
        return disposalGroupId;
    }

    public void setDisposalGroupId(String disposalGroupId) {
        this.disposalGroupId = disposalGroupId;
    }

    @SerializedName("disposalItemID")
    private String disposalItemId;

    public String getDisposalItemId() {
        return disposalItemId;
    }

    public void setDisposalItemId(String disposalItemId) {
        this.disposalItemId = disposalItemId;
    }

    @SerializedName("deliveryGroupID")
    private String deliveryGroupId;

    public String getDeliveryGroupId() {
        return deliveryGroupId;
    }

    public void setDeliveryGroupId(String deliveryGroupId) {
        this.deliveryGroupId = deliveryGroupId;
    }

    @SerializedName("deliveryItemID")
    private String deliveryItemId;

    public String getDeliveryItemId() {
        return deliveryItemId;
    }

    public void setDeliveryItemId(String deliveryItemId) {
        this.deliveryItemId = deliveryItemId;
    }
}
