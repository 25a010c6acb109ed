/*
 * Room entity for one log message, stored with a date through DatabaseConverters and a target
 * given as a type string plus a numeric id.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

import java.util.Calendar;

/**
 * Entity:
 * A logged message tied to a target type and id
 */
@Entity(tableName = LogEntry.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class LogEntry extends BaseTable {
    /**
     * Package-private, so only classes in this package read the table name directly; getTableName
     * exposes it to other code.
     */
    static final String TABLE_NAME = "LogDataTable";

    /**
     * With autoGenerate, a value of 0 counts as unset and Room assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private long logId;
    @ColumnInfo(name = "date")
    private Calendar date;
    @ColumnInfo(name = "target_type")
    private String targetType;
    @ColumnInfo(name = "target_id")
    private long targetId;
    @ColumnInfo(name = "message")
    private String message;

    public Calendar getDate() {
        return date;
    }

    public long getLogId() {
        return logId;
    }

    public String getMessage() {
        return message;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
