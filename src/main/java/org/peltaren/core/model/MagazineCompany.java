/*
 * Describes a company that Gson builds from JSON and Room stores as one row per company. Its
 * magazine list comes from JSON and travels in Parcels, but it is not a table column. The sort
 * order and hidden flag are the reverse: Gson skips them, and they are set through their setters
 * and kept in their own columns. The Parcel write and read must keep the same field order.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = MagazineCompany.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class MagazineCompany extends BaseTable implements Identifiable, Parcelable {

    public static final String TABLE_NAME = "MagazineCompanyTable";

    @ColumnInfo(name = "_id")
    @SerializedName("id")
    @PrimaryKey
    private int id;

    @ColumnInfo(name = "name")
    @SerializedName("name")
    private String name;

    @ColumnInfo(name = "logo")
    @SerializedName("logo_url")
    private String logoUrl;

    @Ignore
    @SerializedName("magazines")
    private List<Magazine> magazines;

    @ColumnInfo(name = "sort_order")
    private transient int sortOrder;

    @ColumnInfo(name = "is_hidden")
    private transient boolean hidden;

    /* Public Methods */

    @Override
    public long getId2() {
        // Widens the int id to long for Identifiable; the value is the same as getId.
        return id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public List<Magazine> getMagazines() {
        return magazines;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean isHidden) {
        this.hidden = isHidden;
    }

    public void setId(int magazineId) {
        this.id = magazineId;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMagazines(List<Magazine> magazines) {
        this.magazines = magazines;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortOrder(int orderPosition) {
        sortOrder = orderPosition;
    }

    /* Implementation of Parcelable interface */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(logoUrl);
        // writeTypedList writes a null list as a -1 marker, and createTypedArrayList turns that
        // marker back into null, so a null list stays null after a round trip.
        dest.writeTypedList(magazines);
        dest.writeInt(sortOrder);
        // The flag is sent as an int, 1 or 0, and the constructor treats only 1 as true.
        dest.writeInt(hidden ? 1 : 0);
    }

    public static final Creator<MagazineCompany> CREATOR = new Creator<MagazineCompany>() {
        @Override
        public MagazineCompany createFromParcel(Parcel source) {
            return new MagazineCompany(source);
        }

        @Override
        public MagazineCompany[] newArray(int size) {
            return new MagazineCompany[size];
        }
    };

    /* Protected and Private Methods */

    protected MagazineCompany(Parcel in) {
        // Reads id, name, logo, magazines, sort order and hidden in the order writeToParcel wrote
        // them.
        id = in.readInt();
        name = in.readString();
        logoUrl = in.readString();
        magazines = in.createTypedArrayList(Magazine.CREATOR);
        sortOrder = in.readInt();
        hidden = (in.readInt() == 1);
    }

    public MagazineCompany() {
    }

    @Override
    public String getTableName() {
        // Returns the same constant as the @Entity tableName, so both name one table.
        return TABLE_NAME;
    }

}
