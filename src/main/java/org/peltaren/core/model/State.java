package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.peltaren.core.database.BaseTable;

/**
 * Class that stores the information about a state.
 */

@SuppressWarnings({"MismatchedReadAndWriteOfArray", "unused"})
@Entity(tableName = State.TABLE_NAME)
public class State extends BaseTable implements Parcelable, Identifiable {

    @PrimaryKey
    @ColumnInfo(name = "_id")
    @com.google.gson.annotations.SerializedName(StateColumns.ID)
    private int id;

    // Being transient keeps this out of the serialized form, yet Room still stores it and it is
    // still parcelled. It counts as selected only when the value is exactly 1.
    @ColumnInfo(name = "is_selected")
    private transient int selected = 0;

    // Same rule as selected: it is true only at exactly 1, and it is not serialized.
    @ColumnInfo(name = "is_user_location")
    private transient int userLocation = 0;

    @ColumnInfo(name = "state_code")
    @com.google.gson.annotations.SerializedName(StateColumns.STATE_CODE)
    private String code;

    @ColumnInfo(name = "state_name")
    @com.google.gson.annotations.SerializedName(StateColumns.STATE_NAME)
    private String name;

    @ColumnInfo(name = "country_id")
    @com.google.gson.annotations.SerializedName(StateColumns.COUNTRY_ID)
    private int countryId;

    public State() {}

    public void setId(int id) {
        this.id = id;
    }

    public void setUserLocation(int isFromUserLocation) {
        this.userLocation = isFromUserLocation;
    }

    public void setSelected(int isSelected) {
        this.selected = isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }



    // The boolean overloads store 1 or 0, keeping the value inside the range that isSelected and
    // isUserLocation read.
    public void setSelected(boolean selected) {
        this.selected = selected ? 1 : 0;
    }

    @Override
    public long getId2() {
        // The int id is widened to long for Identifiable comparisons such as StateComparator.
        return id;
    }

    /**
     * Set of columns names.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateColumns {
        String STATE = "state";
        String ID = "id";
        String STATE_CODE = "state_code";
        String STATE_NAME = "state_name";
        String IS_SELECTED = "is_selected";
        String IS_USER_LOCATION = "is_user_location";
        String COUNTRY_ID = "country_id";
    }

    /**
     * @param o to compare
     * @return true when both objects are equal
     */
    @Override
    public boolean equals(Object o) {
        // Equality is by id alone, consistent with hashCode returning that id.
        return o != null && o instanceof State && this.id == ((State)o).getId();
    }

    /**
     * Gets the id of the state.
     *
     * @return id of the state.
     */
    public int getId() {
        return id;
    }

    /**
     * Gets the state name.
     *
     * @return name of the state.
     */
    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Gets the state code.
     *
     * @return the state code.
     * @see State#setCode(String)
     */
    public String getCode() {
        return code;
    }

    public int getCountryId() {
        return countryId;
    }

    public int getUserLocation() {
        return userLocation;
    }

    public int getSelected() {
        return selected;
    }

    public boolean isUserLocation() {
        return userLocation == 1;
    }

    public boolean isSelected() {
        return this.selected == 1;
    }

    /**
     * Sets the state code.
     *
     * @param code
     *            to set.
     * @see State#getCode()
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Writes the object to the specified parcel.
     *
     * @param dest
     *            destination parcel.
     * @param flags
     *            flag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // State(Parcel) must read in exactly this order.
        dest.writeInt(this.id);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeInt(this.selected);
        dest.writeInt(this.userLocation);
        dest.writeInt(this.countryId);
    }

    /**
     * Sets the id of the country the state belongs to.
     */
    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setUserLocation(boolean fromUserLocation) {
        this.userLocation = fromUserLocation ? 1 : 0;
    }

    /**
     * Describes the kinds of special objects contained in this object.
     *
     * @return a bitmask.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creates a new State from the specified parcel.
     *
     * @param source
     *            The parcel containing the data.
     */
    protected State(Parcel source) {
        // This mirrors the field order of writeToParcel.
        id = source.readInt();
        code = source.readString();
        name = source.readString();
        selected = source.readInt();
        userLocation = source.readInt();
        countryId = source.readInt();
    }

    /**
     * Creator of State.
     */
    public static final Parcelable.Creator<State> CREATOR = new Parcelable.Creator<State>() {
        /**
         * Instantiates a new state class.
         *
         * @param source
         *            The parcel containing the data.
         * @return new state class.
         */
        @Override
        public State createFromParcel(Parcel source) {
            return new State(source);
        }

        /**
         * Creates a new array of states.
         *
         * @param size
         *            Returns the requested type with the given length.
         * @return a new array with the specified size.
         */
        @Override
        public State[] newArray(int size) {
            return new State[size];
        }
    };

    public static final String TABLE_NAME = "StateTable";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
