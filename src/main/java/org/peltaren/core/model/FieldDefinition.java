/*
 * Describes one configurable field: an int type, group and metric, a string key, a double value
 * and a sort order. It is read by Gson under the one- and two-letter JSON keys and passed between
 * components as a Parcelable. The create factory sets all six values in one call. writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FieldDefinition implements Parcelable {

    /**
     * Source-only int constants for fieldType. The setters and create do not check values against
     * this set, so any int is stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FieldType {
        int TYPE_ZERO = 0;
        int TYPE_ONE = 1;
        int TYPE_TWO = 2;
        int TYPE_THREE = 3;
    }

    /**
     * Source-only int constants for group; as with FieldType, nothing checks that a stored group
     * is one of these.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FieldGroup {
        int GROUP_ZERO = 0;
        int GROUP_ONE = 1;
        int GROUP_TWO = 2;
    }

    /**
     * These short names are the actual JSON keys, so renaming one stops Gson from reading data
     * that was written under the old key.
     */
    @com.google.gson.annotations.SerializedName("m")
    private int metric;

    @com.google.gson.annotations.SerializedName("t")
    private int fieldType;

    @com.google.gson.annotations.SerializedName("g")
    private int group;

    @com.google.gson.annotations.SerializedName("k")
    private String key;

    /**
     * A missing "v" key leaves value at 0.0, which cannot be told apart from an explicit zero.
     */
    @com.google.gson.annotations.SerializedName("v")
    private double value;

    @com.google.gson.annotations.SerializedName("so")
    private int sortOrder;

    /**
     * The parameter order (fieldType, group, metric, key, value, sortOrder) is not the field
     * declaration order. All parameters except key are numeric, so swapped int arguments compile
     * without error.
     */
    public static FieldDefinition create(int fieldType, int group, int metric, String key,
            double value, int sortOrder) {
        FieldDefinition definition = new FieldDefinition();
        definition.fieldType = fieldType;
        definition.group = group;
        definition.metric = metric;
        definition.key = key;
        definition.value = value;
        definition.sortOrder = sortOrder;
        return definition;
    }

    public int getFieldType() {
        return fieldType;
    }

    public int getGroup() {
        return group;
    }

    public String getKey() {
        return key;
    }

    public int getMetric() {
        return metric;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public double getValue() {
        return value;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMetric(int metric) {
        this.metric = metric;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order fieldType, group, metric, key, value, sortOrder must match the reads in the
        // Parcel constructor one for one.
        dest.writeInt(this.fieldType);
        dest.writeInt(this.group);
        dest.writeInt(this.metric);
        dest.writeString(this.key);
        dest.writeDouble(this.value);
        dest.writeInt(this.sortOrder);
    }

    public FieldDefinition() {
    }

    protected FieldDefinition(Parcel in) {
        this.fieldType = in.readInt();
        this.group = in.readInt();
        this.metric = in.readInt();
        this.key = in.readString();
        this.value = in.readDouble();
        this.sortOrder = in.readInt();
    }

    public static final Parcelable.Creator<FieldDefinition> CREATOR = new Parcelable.Creator<FieldDefinition>() {
        @Override
        public FieldDefinition createFromParcel(Parcel source) {
            return new FieldDefinition(source);
        }

        @Override
        public FieldDefinition[] newArray(int size) {
            return new FieldDefinition[size];
        }
    };
}
