/*
 * Holds the tear-off choice of an estimate: a manual flag and price, a number of layers, and
 * string ids for material, type, group and item.
 */
package app.model.estimate;

import com.google.gson.annotations.SerializedName;

public class SettingTearOff {

    @SerializedName("class")
    private String className = "SettingTearOff";

    /**
     * manual and manualPrice use the same JSON keys as in SettingLabor, but the two are separate
     * types with different "class" values.
     */
    @SerializedName("manual")
    private boolean manual;

    @SerializedName("manualPrice")
    private double manualPrice;

    /**
     * Stored as given; nothing here checks that the count is positive.
     */
    @SerializedName("layers")
    private int layers;

    /**
     * The JSON keys end in "ID" ("materialID", "typeID", "groupID", "itemID"), while the Java
     * names end in "Id".
     */
    @SerializedName("materialID")
    private String materialId;

    @SerializedName("typeID")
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

    public void setLayers(int layersCount) {
        this.layers = layersCount;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @SerializedName("groupID")
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @SerializedName("itemID")
    private String itemId;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
