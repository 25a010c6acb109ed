/*
 * Defines a Room join table that links a main product to one of its optional products by their
 * Product _id values. The two ids together form the primary key, so a given pair can be stored
 * only once, and each id is a foreign key to the Product table.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;

@Entity(tableName = OptionalProduct.TABLE_NAME, primaryKeys = {"main_product_id", "optional_product_id"}, foreignKeys = {
        @ForeignKey(entity = Product.class, parentColumns = "_id", childColumns = "main_product_id", onDelete = 5),
        @ForeignKey(entity = Product.class, parentColumns = "_id", childColumns = "optional_product_id", onDelete = 5)
})
public class OptionalProduct extends org.peltaren.core.database.BaseTable {

    public static final String TABLE_NAME = "OptionalProductTable";

    @ColumnInfo(name = "main_product_id")
    private long mainProductId;

    @ColumnInfo(name = "optional_product_id")
    private long optionalProductId;

    // Room uses this no-argument constructor together with the setters.
    public OptionalProduct() {
    }

    public long getMainProductId() {
        return mainProductId;
    }

    public long getOptionalProductId() {
        return optionalProductId;
    }

    public void setMainProductId(long mainProductId) {
        this.mainProductId = mainProductId;
    }

    public void setOptionalProductId(long optionalProductId) {
        this.optionalProductId = optionalProductId;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    // Both ids should refer to existing Product rows because of the foreign keys.
    public OptionalProduct(long mainProductId, long optionalProductId) {
        this.mainProductId = mainProductId;
        this.optionalProductId = optionalProductId;
    }
}
