package org.peltaren.core.model;

import java.util.Objects;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

@Entity(tableName = EstimateSetting.tableName)
@TypeConverters(DatabaseConverters.class)
public class EstimateSetting extends BaseTable {
    public static final String tableName = "EstimateSetting";

    /**
     * Room assigns the id on insert when it is 0, so every unsaved setting has id 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private long id;

    @ColumnInfo(name = "type")
    private int type;

    /**
     * Stored as given; this class never parses it.
     */
    @ColumnInfo(name = "data")
    private String data;

    @Override
    public boolean equals(Object obj) {
        boolean res = false;
        if(obj != null && (obj instanceof EstimateSetting)) {
            EstimateSetting es = (EstimateSetting) obj;
            // Type and data are ignored, so two unsaved settings, both with id 0, count as equal.
            res = (this.id == es.id);
        }
        return res;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode boxes the long, which keeps the hash consistent with the id-only
        // equals.
        return Objects.hashCode(id);
    }

    public String getData() {
        return data;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getTableName() {
        return EstimateSetting.tableName;
    }
}
