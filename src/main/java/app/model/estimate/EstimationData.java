/*
 * Holds one pricing option of an estimate (product id, per-square price, price, total, labor
 * setting and schedules), mapped to JSON through Gson keys. The only logic is the pair of
 * product-id conversions. The id is stored as a String, one setProductId overload writes it from a
 * long, and getProductIdValue reads it back as a long.
 */
package app.model.estimate;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class EstimationData {

    @SerializedName("class")
    private String className = "EstimationData";

    /**
     * Estimation's extID is a Long, but here the same JSON key holds a String.
     */
    @SerializedName("extID")
    private String extId;

    @SerializedName("productID")
    private String productId;

    @SerializedName("selected")
    private boolean selected;

    @SerializedName("perSQPrice")
    private double pricePerSq;

    /**
     * The JSON key is "accessorys" and must stay spelled that way to match stored data.
     */
    @SerializedName("accessorys")
    private String accessories;

    @SerializedName("labor")
    private SettingLabor labor;

    @SerializedName("schedules")
    private List<Schedule> schedules;

    public String getAccessories() {
        return accessories;
    }

    public String getExtId() {
        return extId;
    }

    public SettingLabor getLabor() {
        return labor;
    }

    public double getPricePerSq() {
        return pricePerSq;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Parses productId as a base-10 long and falls back to -1 whenever parsing throws, which
     * covers null, empty and non-numeric strings. Examples: "123" gives 123, " 12" gives -1
     * because spaces aren't accepted, and "-1" also gives -1, so callers can't tell that result
     * from a failure.
     */
    public long getProductIdValue() {
        long value = -1;
        try {
            value = Long.valueOf(productId);
        } catch (NumberFormatException ignore) {
        }

        return value;
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAccessories(String accessories) {
        this.accessories = accessories;
    }

    public void setExtId(String externalHash) {
        this.extId = externalHash;
    }

    public void setLabor(SettingLabor laborData) {
        this.labor = laborData;
    }

    public void setPricePerSq(double pricePerSQ) {
        this.pricePerSq = pricePerSQ;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSchedules(List<Schedule> schedules) {
        this.schedules = schedules;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Stores the decimal text of the number: setProductId(42L) leaves "42", and
     * getProductIdValue() then returns 42.
     */
    public void setProductId(long productId) {
        this.productId = String.valueOf(productId);
    }


    @SerializedName("price")
    private double price;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @SerializedName("total")
    private double total;

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
