package org.peltaren.ui.measure.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the report's lines by accessory: the total length of one accessory (gutter, drip
 * edge, ...), with its name.
 */
public class LengthItem {
    /**
     * Gson reads and writes these keys, not the field names, so the keys must stay as they are for
     * existing JSON to read back.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("length")
    private double length;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }
}
