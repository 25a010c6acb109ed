package org.peltaren.core.model;

import json.JsonKey;

/**
 * Plain JSON-mapped value with no derived totals; price, quantity and replacement are stored as
 * given.
 */
public class LineItemPrice {
    @JsonKey("price")
    private double price;
    @JsonKey("quantity")
    private int quantity;
    @JsonKey("replacement")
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

    @com.google.gson.annotations.SerializedName("details")
    private String details;

    public String getDetails() {
        return details;
    }
}
