/*
 * Describes a material that is kept as a Room table row, read from JSON by Gson and passed between
 * Android components as a Parcelable. Only id, name and category come from JSON. The hidden,
 * custom and sort-order fields are transient, so Gson skips them, but they carry Room column
 * names. Amount is marked @Ignore and is also transient, so it exists only in memory, in parcels
 * and in copies. Identity rests on the id alone, which equals, hashCode and getId2 all use.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Entity(tableName = Material.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class Material extends BaseTable implements Identifiable, Parcelable {

    /**
     * Plain String constants for category values. The annotation has source retention, so only the
     * constants survive compilation, and they are used as ordinary strings.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MaterialCategory {
        String SHINGLE = "Shingle";
        String METAL = "Metal";
        String ROOF_ACCESSORIES = "Roof Accessories";
        String UNDERLAYMENTS = "Underlayments";
        String LUMBER = "Lumber";
        String VENTILATION = "Ventilation";
        String TILE = "Tile";
    }

    public static final String TABLE_NAME = "MaterialTable";

    /**
     * With autoGenerate, Room assigns the id on insert when it is 0, so a new material keeps id 0
     * until it is saved.
     */
    @com.google.gson.annotations.SerializedName("id")
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;

    @com.google.gson.annotations.SerializedName("name")
    @ColumnInfo(name = "name")
    private String name;

    @com.google.gson.annotations.SerializedName("category")
    @ColumnInfo(name = "category")
    private String category;

    @ColumnInfo(name = "is_hidden")
    private transient boolean hidden;

    @ColumnInfo(name = "is_custom")
    private transient boolean custom;

    @ColumnInfo(name = "sort_order")
    private transient int sortOrder;

    @Ignore
    private transient int amount;

    public Material() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public long getId2() {
        return id;
    }

    /**
     * Two materials are equal when their ids match, whatever their names or flags, so materials
     * that have not been saved yet all share id 0 and are equal to one another.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj != null) && (obj instanceof Material) && this.id == ((Material) obj).id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same id that equals compares, so equal materials land in the same bucket of a
     * hash set or map.
     */
    @Override
    public int hashCode() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    public String getCategory() {
        return category;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isCustom() {
        return custom;
    }

    @Override
    public String toString() {
        return "Material{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", category='" + category + '\'' +
                ", isHidden=" + hidden +
                ", sortOrder=" + sortOrder +
                ", amount=" + amount +
                '}';
    }

    public boolean isHidden() {
        return hidden;
    }

    @SuppressWarnings("unused")
    public void setAmount(final int amount) {
        this.amount = amount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor: id, name, category, amount,
        // hidden as 1 or 0, then sortOrder. Changing one side without the other shifts every later
        // field.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.category);
        dest.writeInt(this.amount);
        dest.writeInt(this.hidden ? 1 : 0);
        dest.writeInt(this.sortOrder);
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Copies id, name, category, hidden, sortOrder and amount. Because equality uses only the id,
     * the copy is equal to its source.
     */
    public Material(final Material copyFrom) {
        this.id = copyFrom.id;
        this.name = copyFrom.name;
        this.category = copyFrom.category;
        this.hidden = copyFrom.hidden;
        this.sortOrder = copyFrom.sortOrder;
        this.amount = copyFrom.amount;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    protected Material(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.category = in.readString();
        this.amount = in.readInt();
        // Any value other than 1 reads back as false, which matches the 1 or 0 that writeToParcel
        // writes.
        this.hidden = (in.readInt() == 1);
        this.sortOrder = in.readInt();
    }

    public static final Parcelable.Creator<Material> CREATOR =
            new Parcelable.Creator<Material>() {

        @Override
        public Material createFromParcel(Parcel source) {
            return new Material(source);
        }
        @Override
        public Material[] newArray(int size) {
            return new Material[size];
        }
    };
}
