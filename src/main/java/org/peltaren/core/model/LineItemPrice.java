/*
 * Gson-mapped price entry with a price, an int quantity, a long replacement value and details
 * text, exposed through getters and setters.
 */
package org.peltaren.core.model;

import com.google.gson.annotations.SerializedName;

public class LineItemPrice {
    @SerializedName("price")
    private double price;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("replacement")
    private long replacement;

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public long getReplacement() {
        return replacement;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setReplacement(long replacement) {
        this.replacement = replacement;
    }

    /**
     * Has no setter in this class; Gson fills it from the "details" key, and otherwise it stays
     * null.
     */
    @com.google.gson.annotations.SerializedName("details")
    private String details;

    public String getDetails() {
        return details;
    }
}
