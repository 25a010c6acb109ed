/*
 * Room entity for catalogue subcategories in SubcategoryTable, also read from JSON by Gson, where
 * a subcategory may hold nested child subcategories. The child list is not stored as a column.
 * Parent links come from parentSubcategoryId instead, which getSubcategories sets to this id on
 * each child every time it is called. Equality and hashing use only id.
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
import java.util.Objects;

@Entity(tableName = Subcategory.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class Subcategory extends BaseTable {

    public static final String TABLE_NAME = "SubcategoryTable";
    /**
     * Rewrites NULL parents to -1, so those rows use the same root marker as the field's default.
     */
    public static final String RESET_PARENT_SQL = "update SubcategoryTable set parent_subcategory_id=-1 where parent_subcategory_id is NULL; ";
    @PrimaryKey
    @ColumnInfo(name = "_id")
    @com.google.gson.annotations.SerializedName("id")
    private long id;
    @ColumnInfo(name = "name")
    @com.google.gson.annotations.SerializedName("name")
    private String name;
    @ColumnInfo(name = "special_type")
    @com.google.gson.annotations.SerializedName("special_type")
    private String specialType;
    @ColumnInfo(name = "sort_order")
    @com.google.gson.annotations.SerializedName("sort")
    private int sortOrder;
    @ColumnInfo(name = "formula")
    @com.google.gson.annotations.SerializedName("formula")
    private String formula;
    /**
     * transient stops Gson from reading or writing this field, so after parsing it stays -1 until
     * getSubcategories sets it.
     */
    @ColumnInfo(name = "parent_subcategory_id")
    private transient long parentSubcategoryId = -1;
    @ColumnInfo(name = "has_icon")
    @com.google.gson.annotations.SerializedName("icon")
    private boolean hasIcon;
    @Ignore
    @com.google.gson.annotations.SerializedName("subcategories")
    private List<Subcategory> subcategories;

    @Ignore
    public Subcategory(final long id, final String name) {
        this();
        this.id = id;
        this.name = name;
    }

    public Subcategory() {
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setParentSubcategoryId(final long parentSubcategoryId) {
        this.parentSubcategoryId = parentSubcategoryId;

    }

    public void setSortOrder(final int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSpecialType(final String specialType) {
        this.specialType = specialType;
    }

    public void setSubcategories(final List<Subcategory> subcategories) {
        this.subcategories = subcategories;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null || !(o instanceof Subcategory)) {
            return false;
        }

        // Only the id is compared, so two objects with the same id but different names are equal
        // and count as one in sets and list lookups.
        return Objects.equals(((Subcategory) o).id, id);
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public String getFormula() {
        return formula;
    }

    public long getId() {
        return id;
    }

    public long getParentSubcategoryId() {
        return parentSubcategoryId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public String toString() {
        // Returns the name as it is, which is null if no name was set.
        return name;
    }

    public String getSpecialType() {
        return specialType;
    }

    /**
     * This getter also sets each child's parent id to this id, so reading the list links the
     * children to this subcategory. Returns null if no list was parsed.
     */
    public List<Subcategory> getSubcategories() {
        if (subcategories != null) {
            for (Subcategory subcategory : subcategories) {
                subcategory.setParentSubcategoryId(id);
            }
        }
        return subcategories;
    }

    public boolean hasIcon() {
        return hasIcon;
    }

    public void setFormula(final String formula) {
        this.formula = formula;
    }

    public void setHasIcon(final boolean hasIcon) {
        this.hasIcon = hasIcon;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
