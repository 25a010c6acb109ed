package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

@Entity(tableName = SimulatorMaterial.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class SimulatorMaterial extends BaseTable implements Parcelable {

    public static final String TABLE_NAME = "SimulatorMaterialTable";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int rowId;
    @ColumnInfo(name = "product_id")
    private long productId;
    @ColumnInfo(name = "material_list_id")
    private int materialListId;


    /**
     * No-arg constructor that Room uses before filling the fields with the setters.
     */
    public SimulatorMaterial() {
    }

    public int getId() {
        return rowId;
    }

    public int getMaterialListId() {
        return materialListId;
    }

    public long getProductId() {
        return productId;
    }

    public void setRowId(int id) {
        this.rowId = id;
    }

    public void setMaterialListId(int materialListId) {
        this.materialListId = materialListId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, long, int. The Parcel constructor must read with readInt, readLong and
        // readInt in that same order, or the bytes shift into the wrong fields.
        dest.writeInt(this.rowId);
        dest.writeLong(this.productId);
        dest.writeInt(this.materialListId);
    }

    protected SimulatorMaterial(Parcel in) {
        this.rowId = in.readInt();
        this.productId = in.readLong();
        this.materialListId = in.readInt();
    }

    /**
     * Required static CREATOR that Android calls to rebuild instances from a Parcel.
     */
    public static final Creator<SimulatorMaterial> CREATOR = new Creator<SimulatorMaterial>() {
        @Override
        public SimulatorMaterial createFromParcel(Parcel source) {
            return new SimulatorMaterial(source);
        }

        @Override
        public SimulatorMaterial[] newArray(int size) {
            return new SimulatorMaterial[size];
        }
    };

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
