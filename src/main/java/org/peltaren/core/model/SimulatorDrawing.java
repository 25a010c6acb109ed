/*
 * Room row for a saved simulator drawing, with a name, an optional customer id, a Calendar date,
 * image and save paths, and a material list id. It is also Parcelable, and the Parcel constructor
 * reads values back in the exact order writeToParcel writes them. The int row id is exposed
 * through getId and, widened to long, through Identifiable's getId2. The class reports its table
 * name to BaseTable.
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

@Entity(tableName = SimulatorDrawing.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class SimulatorDrawing extends BaseTable implements Parcelable, Identifiable {

    public static final String TABLE_NAME = "SimulatorDrawingTable";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int rowId;
    @ColumnInfo(name = "name")
    private String drawingName;
    /**
     * Being a boxed Integer lets the column be null when the drawing has no customer.
     */
    @ColumnInfo(name = "customer_id")
    private Integer customerId;
    @ColumnInfo(name = "date")
    private Calendar drawingDate;
    @ColumnInfo(name = "image_path")
    private String imagePath;
    @ColumnInfo(name = "material_list_id")
    private int materialListId;
    @ColumnInfo(name = "save_path")
    private String savePath;

    public SimulatorDrawing() {}

    public void setDrawingName(String name) {
        this.drawingName = name;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Widens the int row id to long for Identifiable.
     */
    @Override
    public long getId2() {
        return rowId;
    }

    public Calendar getDate() {
        return drawingDate;
    }

    public int getId() {
        return rowId;
    }

    public String getName() {
        return drawingName;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getMaterialListId() {
        return materialListId;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public void setDrawingDate(Calendar date) {
        this.drawingDate = date;
    }

    public void setRowId(int id) {
        this.rowId = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write is matched by a read at the same position in the Parcel constructor, so a new
        // field has to be added to both in the same place.
        dest.writeInt(this.rowId);
        dest.writeString(this.drawingName);
        // writeValue records a type tag, so a null customer id survives the round trip, unlike
        // writeInt.
        dest.writeValue(this.customerId);
        dest.writeSerializable(this.drawingDate);
        dest.writeString(this.imagePath);
        dest.writeString(this.savePath);
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMaterialListId(int materialListId) {
        this.materialListId = materialListId;
    }

    protected SimulatorDrawing(Parcel in) {
        this.rowId = in.readInt();
        this.drawingName = in.readString();
        // readValue returns an Object or null, and the cast restores the nullable Integer.
        this.customerId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.drawingDate = (Calendar) in.readSerializable();
        this.imagePath = in.readString();
        this.savePath = in.readString();
    }

    /**
     * Android uses this static CREATOR to unparcel single drawings and arrays of them.
     */
    public static final Creator<SimulatorDrawing> CREATOR = new Creator<SimulatorDrawing>() {
        @Override
        public SimulatorDrawing createFromParcel(Parcel source) {
            return new SimulatorDrawing(source);
        }

        @Override
        public SimulatorDrawing[] newArray(int size) {
            return new SimulatorDrawing[size];
        }
    };

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
