/*
 * Describes one priced service line for estimates. The same class serves as a Room row in
 * EstimateServiceTable, as a Gson target through the SerializedName keys, and as a Parcelable.
 * Identity rests on the id alone: equals and hashCode ignore every other field. clone copies every
 * field, while copyFrom copies only name, price, unit and sort order and keeps the receiver's id
 * and subcategory.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Objects;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

@Entity(tableName = EstimateService.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class EstimateService extends BaseTable implements Parcelable {
    public static final String TABLE_NAME = "EstimateServiceTable";
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    @com.google.gson.annotations.SerializedName("id")
    private long id;
    @ColumnInfo(name = "name")
    @com.google.gson.annotations.SerializedName("name")
    private String name;
    @ColumnInfo(name = "coverage_unit")
    @com.google.gson.annotations.SerializedName("unit")
    private String unit;
    @ColumnInfo(name = "price")
    @com.google.gson.annotations.SerializedName("price")
    private double price;
    /**
     * sortOrder and subcategoryName carry no SerializedName, so Gson uses the field names
     * themselves as JSON keys.
     */
    @ColumnInfo(name = "sort_order")
    private int sortOrder;
    @ColumnInfo(name = "subcategory_name")
    private String subcategoryName;

    public EstimateService() {}

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSubcategoryName(String subcategoryName) {
        this.subcategoryName = subcategoryName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Equal whenever the ids match, even when names or prices differ. Two unsaved services, both
     * with the default id 0, compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EstimateService)) {
            return false;
        }

        // Objects.equals boxes both longs and compares their values; hashCode hashes the same
        // single id, which keeps the two methods consistent.
        return Objects.equals(((EstimateService) obj).getId(), id);
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    /**
     * Copies all six fields into a fresh instance built with the no-arg constructor, so no
     * Cloneable handling is involved.
     */
    @Override
    public EstimateService clone() {
        EstimateService service = new EstimateService();
        service.id = id;
        service.name = name;
        service.unit = unit;
        service.price = price;
        service.sortOrder = sortOrder;
        service.subcategoryName = subcategoryName;
        return service;
    }

    /**
     * Overwrites name, price, unit and sortOrder. The id is kept, so the result still equals its
     * old self. A null source changes nothing.
     */
    public void copyFrom(EstimateService service) {
        if (service == null) {
            return;
        }
        name = service.getName();
        price = service.getPrice();
        unit = service.getUnit();
        sortOrder = service.getSortOrder();
    }

    public long getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getSubcategoryName() {
        return subcategoryName;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Layout is id, name, unit, price, sortOrder; the Parcel constructor reads them back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.unit);
        dest.writeDouble(this.price);
        dest.writeInt(this.sortOrder);
    }

    /**
     * For unit "LF" in any letter case, shows the subcategory name in place of the unit. Any other
     * unit, null included, is returned as stored.
     */
    public String getDisplayUnit() {
        if ("LF".equalsIgnoreCase(unit)) {
            return subcategoryName;
        } else {
            return unit;
        }
    }

    /**
     * Match is exact and case-sensitive: "ea" or "Each" give false, unlike the case-insensitive
     * "LF" check in getDisplayUnit.
     */
    public boolean isEach() {
        return "EA".equals(unit) || "EACH".equals(unit);
    }

    protected EstimateService(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.unit = in.readString();
        this.price = in.readDouble();
        this.sortOrder = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EstimateService> CREATOR = new Parcelable.Creator<EstimateService>() {
        @Override
        public EstimateService createFromParcel(Parcel source) {
            return new EstimateService(source);
        }

        @Override
        public EstimateService[] newArray(int size) {
            return new EstimateService[size];
        }
    };

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
