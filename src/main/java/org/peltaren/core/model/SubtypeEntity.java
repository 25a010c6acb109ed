/*
 * Room table row for a subtype, also filled from JSON by Gson; the JSON "id" becomes the primary
 * key column "_id".
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = SubtypeEntity.TABLE_NAME)
@TypeConverters({DatabaseConverters.class})
public class SubtypeEntity extends BaseTable {
    public static final String TABLE_NAME = "SubtypeTable";

    @ColumnInfo(name = "name")
    @SerializedName("name")
    private String name;
    @ColumnInfo(name = "subcategory_id")
    @SerializedName("subcategory_id")
    private long subcategoryId;
    // Excluded from the table, so rows loaded by Room leave this null; it is only filled from JSON
    // or setProductIds.
    @Ignore
    @SerializedName("product_ids")
    private List<Long> productIds;
    @ColumnInfo(name = "_id")
    @PrimaryKey
    @SerializedName("id")
    private long id;

    public String getName() {
        return this.name;
    }

    public long getId() {
        return this.id;
    }

    public List<Long> getProductIds() {
        return this.productIds;
    }

    public long getSubcategoryId() {
        return this.subcategoryId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductIds(List<Long> productIds) {
        this.productIds = productIds;
    }

    public void setSubcategoryId(long subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    // Returns the same constant used in the @Entity annotation, keeping both table names in step.
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
