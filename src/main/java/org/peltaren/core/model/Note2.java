package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

@TypeConverters(DatabaseConverters.class)
@Entity(tableName = Note2.TABLE_NAME)
public class Note2 extends BaseTable {

    public static final String TABLE_NAME = "NoteTable";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private long id;
    @ColumnInfo(name = "text")
    private String text;
    @ColumnInfo(name = "sort_order")
    private int sortOrder;

    /**
     * Equality uses only id, so two unsaved notes that both have id 0 are equal even with
     * different text, and a saved note equals any copy with its id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Note2 note = (Note2) o;

        return id == note.id;

    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32 as Long.hashCode does, keeping hashCode
        // consistent with the id-only equals.
        return (int) (id ^ (id >>> 32));
    }

    public long getId() {
        return id;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getText() {
        return text;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
