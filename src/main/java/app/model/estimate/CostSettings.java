package app.model.estimate;

import p4.c_2;

/**
 * Numeric fields are primitives, so a missing field keeps the Java default of 0 or false and
 * cannot be told apart from an explicit zero.
 */
public class CostSettings {
    @c_2("manual")
    private boolean manual;

    @c_2("manualPrice")
    private double manualPrice;

    @c_2("weightAllow")
    private double weightAllow;

    @c_2("weight")
    private double weight;

    @c_2("dumpsters")
    private int dumpsters;

    @c_2("priceDumpster")
    private double priceDumpster;

    @c_2("layers")
    private int layers;

    @c_2("volume")
    private int volume;

    @c_2("materialID")
    private String materialId;

    @c_2("sheetMaterialID")
    private String sheetMaterialId;

    @c_2("typeID")
    private String typeId;

    @c_2("sheetTypeID")
    private String sheetTypeId;

    @c_2("underMaterialID")
    private String underMaterialId;

    @c_2("underTypeID")
    private String underTypeId;

    @c_2("priceAdditional")
    private double priceAdditional;

    /**
     * Written under the key "class" with a default of "SettingCleanup". It is only a plain string
     * here and is not used in this class to choose a type.
     */
    @c_2("class")
    private String className = "SettingCleanup";

    /**
     * Defaults to false when the input does not set it.
     */
    @c_2("applyTaxMaterial")
    private boolean applyTaxMaterial = false;

    /**
     * addPrice and priceAdditional are separate fields with separate keys, and nothing here
     * combines them.
     */
    @c_2("addPrice")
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

    /**
     * Accepts any string, including null, with no check against known names.
     */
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

    /**
     * No range check is made, so negative counts are stored as given.
     */
    public void setDumpsters(int dumpsters) {
        this.dumpsters = dumpsters;
    }

    /**
     * manualPrice is stored apart from the manual flag, and this class does not tie one to the
     * other.
     */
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
}
