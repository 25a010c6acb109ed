/*
 * Country record used three ways: as a Room row, as a Gson object by its serialized names, and as
 * a Parcelable. The states list is marked @Ignore, so it has no column but still travels in JSON
 * and parcels; selected and currentLocation are transient, so Gson skips them while the parcel
 * still carries them. isCanada matches by code or by name.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = Country.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class Country extends BaseTable implements Parcelable {

    public static final String TABLE_NAME = "CountryTable";

    public static final String CODE_CANADA = "CA";
    public static final String NAME_CANADA = "CANADA";

    @SerializedName("id")
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private int id;
    @SerializedName("country_code")
    @ColumnInfo(name = "country_code")
    private String countryCode;
    @SerializedName("country_name")
    @ColumnInfo(name = "country_name")
    private String countryName;
    @SerializedName("states")
    @Ignore
    private List<State> states;
    @ColumnInfo(name = "is_selected")
    private transient boolean selected;
    @ColumnInfo(name = "is_current_location")
    private transient boolean currentLocation;


    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    public Country() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStates(List<State> states) {
        this.states = states;
    }

    public int getId() {
        return id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public List<State> getStates() {
        return states;
    }

    /**
     * Case-insensitive through toUpperCase: code "ca" or name "Canada" both return true; an empty
     * or null code falls through to the name check, and if both are empty the result is false.
     */
    public boolean isCanada() {
        return (!TextUtils.isEmpty(countryCode) && countryCode.toUpperCase().equals(CODE_CANADA)) ||
                (!TextUtils.isEmpty(countryName) && countryName.toUpperCase().equals(NAME_CANADA));
    }

    public boolean isCurrentLocation() {
        return currentLocation;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as 1 or 0 and come back true only for 1; this order must match the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.countryCode);
        dest.writeString(this.countryName);
        dest.writeTypedList(this.states);
        dest.writeInt(this.selected ? 1 : 0);
        dest.writeInt(this.currentLocation ? 1 : 0);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCurrentLocation(boolean currentLocation) {
        this.currentLocation = currentLocation;
    }

    protected Country(Parcel in) {
        this.id = in.readInt();
        this.countryCode = in.readString();
        this.countryName = in.readString();
        // State.CREATOR rebuilds each element that writeTypedList wrote.
        this.states = in.createTypedArrayList(State.CREATOR);
        this.selected = in.readInt() == 1;
        this.currentLocation = in.readInt() == 1;
    }

    /**
     * Names match the JSON keys above; "id" is the JSON key while the table column is "_id".
     */
    public @interface CountryColumns {
        String ID_COLUMN = "id";
        String COUNTRY_CODE_COLUMN = "country_code";
        String COUNTRY_NAME_COLUMN = "country_name";
        String STATES_COLUMN = "states";
    }
}
