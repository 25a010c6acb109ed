/*
 * Defines a Room table of named, dated simulator material lists, with each row keyed by a
 * generated int id, and lets a row pass through an Android Parcel. DatabaseConverters handles
 * storing the Calendar date column.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

import java.util.Calendar;

@Entity(tableName = "SimulatorMaterialListTable")
@TypeConverters(DatabaseConverters.class)
public class SimulatorMaterialList extends BaseTable implements Parcelable, Identifiable {

    /**
     * getTableName returns the same text as a literal. The Entity name, this constant and that
     * literal must all change together.
     */
    public static final String TABLE_NAME = "SimulatorMaterialListTable";

    /**
     * With autoGenerate, Room assigns the id on insert when it is 0, so a new object should leave
     * it unset.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;
    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "date")
    private Calendar date;

    public SimulatorMaterialList() {

    }

    @Override
    public String getTableName() {
        return "SimulatorMaterialListTable";
    }

    @Override
    public long getId2() {
        // Widens the int id to long for callers that use the Identifiable id.
        return id;
    }

    public Calendar getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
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

    //region WRITE TO PARCEL

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        // Calendar is Serializable, so the date goes through Java serialization and the
        // constructor casts it back. A null date is written and read back as null.
        dest.writeSerializable(this.date);
    }

    protected SimulatorMaterialList(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.date = (Calendar) in.readSerializable();
    }

    public static final Parcelable.Creator<SimulatorMaterialList> CREATOR = new Parcelable.Creator<SimulatorMaterialList>() {

        @Override
        public SimulatorMaterialList createFromParcel(Parcel source) {
            return new SimulatorMaterialList(source);
        }

        @Override
        public SimulatorMaterialList[] newArray(int size) {
            return new SimulatorMaterialList[size];
        }
    };

    //endregion
}
