/*
 * Room entity linking a product id to a subtype id with an int visibility value. The composite
 * primary key on both ids means there is one row per pair, so inserting the same pair again
 * conflicts. The class reports its table name to BaseTable.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

@Entity(tableName = ProductSubtype.TABLE_NAME, primaryKeys = {"product_id", "subtype_id"})
@TypeConverters(DatabaseConverters.class)
public class ProductSubtype extends BaseTable {

    public static final String TABLE_NAME = "ProductSubtypeTable";

    @ColumnInfo(name = "product_id")
    private long productId;

    @ColumnInfo(name = "subtype_id")
    private long subtypeId;

    @ColumnInfo(name = "visibility")
    private int visibility;

    public long getProductId() {
        return productId;
    }

    public long getSubtypeId() {
        return subtypeId;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setSubtypeId(long subtypeId) {
        this.subtypeId = subtypeId;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    // Room builds rows through this no-arg constructor and then fills them with the setters.
    public ProductSubtype() {}

    // @Ignore stops Room from choosing this constructor, so Room sees only one usable constructor
    // and the choice is not ambiguous.
    @Ignore
    public ProductSubtype(long productId, long subtypeId, int visibility) {
        this.productId = productId;
        this.subtypeId = subtypeId;
        this.visibility = visibility;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

}
