/*
 * Room entity that maps an integer id to the text of a unit of measure, one row per unit.
 * getTableName returns the same constant that names the table in @Entity.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

@Entity(tableName = UnitOfMeasure.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class UnitOfMeasure extends BaseTable {

    public static final String TABLE_NAME = "UnitOfMeasureTable";

    /**
     * No autoGenerate is set, so the caller must set the id before inserting.
     */
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private int id;

    @ColumnInfo(name = "unit_of_measure")
    private String unitOfMeasure;

    /* Public Methods */

    public int getId() {
        return id;
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
