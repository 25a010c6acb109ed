/*
 * Gson-mapped cost line with a title, an optional custom title, visibility, a loosely typed price
 * and three nullable flags.
 */
package org.peltaren.core.model;

import com.google.gson.annotations.SerializedName;

public class CostGroup {

    @SerializedName("title")
    private String title;
    @SerializedName("customTitle")
    private String customTitle;
    @SerializedName("visible")
    private boolean visible;
    /**
     * Holds whatever a setPrice overload stored: a boxed Double, a double array or any object, so
     * readers must check its type.
     */
    @SerializedName("price")
    private Object price;
    @SerializedName("tax_included")
    private Boolean taxIncluded;


    public String getCustomTitle() {
        return customTitle;
    }

    public Object getPrice() {
        return price;
    }

    public Boolean getTaxIncluded() {
        return taxIncluded;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    /**
     * Java picks this overload for a single double argument, e.g. setPrice(12.5) stores Double
     * 12.5; two or more doubles go to the varargs form and store a double[].
     */
    public void setPrice(double val) {
        price = val;
    }

    public void setPrice(Object price) {
        this.price = price;
    }

    public void setPrice(double... val) {
        price = val;
    }

    public void setTaxIncluded(Boolean taxIncluded) {
        this.taxIncluded = taxIncluded;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Boxed so it stays null until its setter runs; the setters take a primitive boolean, so once
     * set it cannot go back to null.
     */
    @com.google.gson.annotations.SerializedName("included")
    private Boolean included;
    @com.google.gson.annotations.SerializedName("optional")
    private Boolean optional;

    public void setIncluded(boolean included) {
        this.included = included;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }
}
