package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(
        tableName = CatalogsVersion.TABLE_NAME
)
public class CatalogsVersion {

    public static final String TABLE_NAME = "CatalogsVersionTable";

    /**
     * With autoGenerate, a rowId of 0 on insert lets Room assign the next id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private long rowId;
    @ColumnInfo(name = "timestamp")
    private long timestamp;

    public long getRowId() {
        return rowId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setRowId(long id) {
        this.rowId = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
