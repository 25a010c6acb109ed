/*
 * Room entity for rows of EstimateSettingsPaymentTable, each with a title, a sort order and a
 * fixed flag. Identity is the row id alone: equals and hashCode use only id, and toString shows
 * the title.
 */
package org.peltaren.core.model;

import java.util.Objects;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

@Entity(tableName = EstimateSettingsPayment.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class EstimateSettingsPayment extends BaseTable {
    public static final String TABLE_NAME = "EstimateSettingsPaymentTable";

    /**
     * autoGenerate key; the constructor starts it at -1 rather than Java's default 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private long id;

    @ColumnInfo(name = "sort_order")
    private int sortOrder;

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "is_fixed")
    private boolean fixed;

    public EstimateSettingsPayment() {
        this.id = -1L;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // getClass comparison rejects subclasses, and only ids are compared, so two new payments
        // both still at -1 are equal whatever their titles.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        EstimateSettingsPayment that = (EstimateSettingsPayment) obj;

        return this.id == that.id;
    }

    @Override
    public int hashCode() {
        // Hashes the boxed id, matching equals.
        return Objects.hash(this.id);
    }

    public long getId() {
        return id;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFixed() {
        return fixed;
    }

    @Override
    public String toString() {
        // String conversion yields the title, which is null when no title was set.
        return title;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
