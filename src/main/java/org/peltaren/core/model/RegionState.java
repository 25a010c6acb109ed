/*
 * Room row pairing a region id with a state id; the composite primary key allows each pair only
 * once, so the same pair cannot be stored twice.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

@TypeConverters(DatabaseConverters.class)
@Entity(tableName = RegionState.TABLE_NAME, primaryKeys = {"region_id", "state_id"})
public class RegionState extends BaseTable {

    public static final String TABLE_NAME = "RegionStateTable";

    // Both key parts default to 0 until their setters run.
    @ColumnInfo(name = "region_id")
    private int regionId;
    @ColumnInfo(name = "state_id")
    private int stateId;

    public int getRegionId() {
        return regionId;
    }

    public int getStateId() {
        return stateId;
    }

    public void setRegionId(int id) {
        regionId = id;
    }

    public void setStateId(int id) {
        stateId = id;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

}
