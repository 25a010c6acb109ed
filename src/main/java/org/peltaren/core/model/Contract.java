/*
 * Room row for a contract with a name, a PDF file path and a Calendar date, which the
 * DatabaseConverters type converters turn into a storable column value. getTableName reports the
 * same table name that the entity annotation uses.
 */
package org.peltaren.core.model;

import java.util.Calendar;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

@TypeConverters(DatabaseConverters.class)
@Entity(tableName = Contract.TABLE_NAME)
public class Contract extends BaseTable {

    public static final String TABLE_NAME = "ContractTable";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;
    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "pdf_path")
    private String pdfPath;
    @ColumnInfo(name = "date")
    private Calendar date;

    public Calendar getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
