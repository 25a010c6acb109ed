package org.peltaren.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents the Item entity
 * required for some estimation releated data, part data, etc
 *
 * */
public class LineItem {

    /**
     * Attribute to hold category id
     * */
    @SerializedName("cat_id")
    private Long categoryId;

    /**
     * Attribute to hold include in total flag
     * */
    @SerializedName("include_in_total")
    private Boolean includeInTotal;

    /**
     * Attribute to hold price
     * */
    @SerializedName("price")
    private double price;

    /**
     * Attribute to hold quantity
     * */
    @SerializedName("qty")
    private Integer quantity;

    /**
     * Attribute to hold server id
     * */
    @SerializedName("id")
    private Long serverId;

    /**
     * Attribute to hold title
     * */
    @SerializedName("title")
    private String title;

    /**
     * Attribute to hold total
     * */
    @SerializedName("total")
    private double total;

    /**
     * Attribute to hold unit of measure
     * */
    @SerializedName("uom")
    private Integer unitOfMeasure;

    /**
     * Get the category id
     *
     * @return Long value
     * */
    public Long getCategoryId() {
        return categoryId;
    }

    /**
     * Returns the include in total
     *
     * @return Boolean value
     * */
    public Boolean getIncludeInTotal() {
        return includeInTotal;
    }

    /**
     * Get the price
     *
     * @return Double value
     * */
    public double getPrice() {
        // Price and total are primitive and read as 0.0 when absent, while quantity and unit of
        // measure stay null.
        return price;
    }

    /**
     * Returns the quantity
     *
     * @return Int
     * */
    public Integer getQuantity() {
        return quantity;
    }

    /**
     * Returns server id
     *
     * @return Long
     * */
    public Long getServerId() {
        return serverId;
    }

    /**
     * Returns the title
     *
     * @return String
     * */
    public String getTitle() {
        return title;
    }

    /**
     * Returns the total
     *
     * @return Double value
     * */
    public double getTotal() {
        return total;
    }

    /**
     * Returns the unit of measure
     *
     * @return Int
     * */
    public Integer getUnitOfMeasure() {
        return unitOfMeasure;
    }

    /**
     * Set the category id
     *
     * @param categoryId new value to set
     * */
    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Set the include in total flag
     *
     * @param includeInTotal new value to set
     * */
    public void setIncludeInTotal(Boolean includeInTotal) {
        // False is stored as null, so only a true flag is kept. A null argument throws on
        // unboxing.
        this.includeInTotal = includeInTotal ? true : null;
    }

    /**
     * Set the price
     *
     * @param price new value to set
     * */
    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Set the quantity
     *
     * @param quantity new value to set
     * */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    /**
     * Set the server id
     *
     * @param serverId new value to set
     * */
    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    /**
     * Set the title
     *
     * @param title new value to set
     * */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Set the total
     *
     * @param total new value to set
     * */
    public void setTotal(double total) {
        this.total = total;
    }

    /**
     * Set the unit of measure
     *
     * @param unitOfMeasure new value to set
     * */
    public void setUnitOfMeasure(Integer unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }
}
