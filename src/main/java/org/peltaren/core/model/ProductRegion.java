/*
 * Room entity for a link row that pairs a product id with a region id, and also a Parcelable that
 * can be passed between Android components. Together the two ids form the composite primary key,
 * so each product–region pair can be stored at most once. A product can still have many regions,
 * and a region many products.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

@Entity(tableName = ProductRegion.TABLE_NAME, primaryKeys = { "product_id", "region_id" })
@TypeConverters(DatabaseConverters.class)
public class ProductRegion extends BaseTable implements Parcelable {

    public static final String TABLE_NAME = "ProductRegionTable";

    @ColumnInfo(name = "product_id")
    private long productId;

    @ColumnInfo(name = "region_id")
    private long regionId;

    // Room can build rows read from the table through this no-argument constructor and the two
    // setters.
    public ProductRegion() {
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public long getProductId() {
        return productId;
    }

    public long getRegionId() {
        return regionId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setRegionId(long regionId) {
        this.regionId = regionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The product id is written first and the region id second, which is the order the Parcel
    // constructor reads them.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.productId);
        dest.writeLong(this.regionId);
    }

    // Must read the two longs in the same order writeToParcel writes them. Swapping the reads
    // would silently exchange the two ids, because both have the same type.
    protected ProductRegion(Parcel in) {
        this.productId = in.readLong();
        this.regionId = in.readLong();
    }

    public static final Parcelable.Creator<ProductRegion> CREATOR =
            new Parcelable.Creator<ProductRegion>() {
                @Override
                public ProductRegion createFromParcel(Parcel source) {
                    return new ProductRegion(source);
                }
                @Override
                public ProductRegion[] newArray(int size) {
                    return new ProductRegion[size];
                }
            };
}
