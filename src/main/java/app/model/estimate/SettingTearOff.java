package app.model.estimate;

import json.JsonField;

/**
 * Tear-off choice for an estimate: material and type are referenced by id, with a manual price
 * used when manual is true.
 */
public class SettingTearOff {

    @JsonField("class")
    private String className = "SettingTearOff";

    @JsonField("manual")
    private boolean manual;

    @JsonField("manualPrice")
    private double manualPrice;

    @JsonField("layers")
    private int layers;

    /**
     * Matched against Material extIds, e.g. through SettingTable.findMaterial, where an unknown id
     * yields null.
     */
    @JsonField("materialID")
    private String materialId;

    @JsonField("typeID")
    private String typeId;

    public double getManualPrice() {
        return manualPrice;
    }

    public int getLayers() {
        return layers;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getTypeId() {
        return typeId;
    }

    public boolean isManual() {
        return manual;
    }

    public void setManualPrice(double fixedPrice) {
        this.manualPrice = fixedPrice;
    }

    public void setManual(boolean fixedPrice) {
        this.manual = fixedPrice;
    }

    /**
     * Layer count is stored as given; no range is enforced here.
     */
    public void setLayers(int layersCount) {
        this.layers = layersCount;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @JsonField("groupID")
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @JsonField("itemID")
    private String itemId;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
