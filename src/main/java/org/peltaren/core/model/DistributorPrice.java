/*
 * Room row and Gson model for one distributor's price on one product, keyed by the distributor_id
 * and product_id pair, with an optional replacement product id. The linked ProductSelection
 * objects and the details text are marked @Ignore, so they are never stored in the table. Gson
 * also leaves out the two transient ProductSelection fields, and none of these three fields is
 * written to a Parcel. Equality includes the price, so the same key with a new price compares
 * unequal.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = DistributorPrice.tableName, primaryKeys = {"distributor_id", "product_id"})
public class DistributorPrice implements Parcelable {

    public static final String tableName = "DistributorManagerPriceTable";

    @ColumnInfo(name = "distributor_id")
    @SerializedName("dist_id")
    private long distributorId;

    @ColumnInfo(name = "product_id")
    @SerializedName("product_id")
    private long productId;

    // Stays 0 unless set, and is not part of equals or hashCode.
    @ColumnInfo(name = "replace_id")
    @SerializedName("replacement_id")
    private long replacementProductId;

    // Boxed Double so a missing price can be null, which Room stores as a nullable column.
    @ColumnInfo(name = "price")
    @SerializedName("price")
    private Double price;

    // Filled by callers after loading; after a Parcel round trip it is null.
    @Ignore
    private transient ProductSelection product;

    @Ignore
    private transient ProductSelection replacementProduct;

    // The server's price details text (LineItemPrice.getDetails()); not a column of the table.
    @Ignore
    @SerializedName("details")
    private String details;

    // Because the field is @Ignore, a row loaded from the database has null details until they are
    // set.
    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public long getDistributorId() {
        return distributorId;
    }

    public Double getPrice() {
        return price;
    }

    public long getProductId() {
        return productId;
    }

    public ProductSelection getProduct() {
        return product;
    }

    public ProductSelection getReplacementProduct() {
        return replacementProduct;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj instanceof DistributorPrice) {
            DistributorPrice dp = (DistributorPrice) obj;
            // Price is part of identity: prices 9.5 and 10.0 for the same distributor and product
            // compare unequal, and Objects.equals makes two null prices equal.
            result = (Objects.equals(this.distributorId, dp.distributorId) &&
                      Objects.equals(this.productId, dp.productId) &&
                      Objects.equals(this.price, dp.price));
        }
        return result;
    }

    public long getReplacementProductId() {
        return replacementProductId;
    }

    public void setDistributorId(long distributorId) {
        this.distributorId = distributorId;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.distributorId, this.productId, this.price);
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProduct(ProductSelection product) {
        this.product = product;
    }

    public void setReplacementProduct(ProductSelection replacementProduct) {
        this.replacementProduct = replacementProduct;
    }

    public void setReplacementProductId(long replacementProductId) {
        this.replacementProductId = replacementProductId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // writeValue keeps a null price as null. Order must mirror the Parcel
    // constructor.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.distributorId);
        dest.writeLong(this.productId);
        dest.writeValue(this.price);
        dest.writeLong(this.replacementProductId);
    }

    // Empty constructor; every field starts at 0 or null.
    public DistributorPrice() {
    }

    protected DistributorPrice(Parcel in) {
        this.distributorId = in.readLong();
        this.productId = in.readLong();
        // readValue returns the Double, or the null that writeValue recorded, so a missing price
        // survives the trip.
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        this.replacementProductId = in.readLong();
    }

    public static final Creator<DistributorPrice> CREATOR = new Creator<DistributorPrice>() {
        @Override
        public DistributorPrice createFromParcel(Parcel source) {
            return new DistributorPrice(source);
        }

        @Override
        public DistributorPrice[] newArray(int size) {
            return new DistributorPrice[size];
        }
    };
}
