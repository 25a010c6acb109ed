package org.peltaren.ui.measure.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the report's lines by type: the total of one line type (ridge, eave, ...), with its
 * name and colour.
 */
public class AreaLabel {
    /**
     * Gson reads and writes these keys, not the field names, so a field may be renamed but a key
     * may not without breaking existing JSON.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private double value;
    @SerializedName("color")
    private String color;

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

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
