package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * This class is used as for a simple model
 *
 * */
public class SimpleItem implements Parcelable {

    /**
     * Attribute to hold row id
     * */
    @SerializedName("id")
    private int id;

    /**
     * Name
     * */
    @SerializedName("name")
    private String name;

    /**
     * Constructor
     * */
    public SimpleItem() {
        // Needed for the JSON mapping and for plain construction; fields stay 0 and null until
        // set.
        super();
    }

    /**
     * Get Id
     * */
    public int getId() {
        return id;
    }

    /**
     * Set the Id
     *
     * @param id the value to set
     * */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Set the name
     *
     * @param name   The name to set
     * */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get the name
     *
     * @return String value
     * */
    public String getName() {
        return this.name;
    }

    /**
     * Describes the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return {@code 0} always
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: id first, then
        // name.
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    /**
     * Construct an object based on Parcel data.
     *
     * @param in parcel data
     */
    protected SimpleItem(Parcel in) {
        // Reads fields in the same order writeToParcel wrote them; reordering either side corrupts
        // the values.
        this.id = in.readInt();
        this.name = in.readString();
    }

    /**
     * Helper component for creating, instantiating and unparceling a Parcelable object
     */
    public static final Creator<SimpleItem> CREATOR = new Creator<SimpleItem>() {

        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * Parcelable.writeToParcel().
         *
         * @param source The Parcel to read the object's data from.
         * @return required object
         */
        @Override
        public SimpleItem createFromParcel(Parcel source) {
            return new SimpleItem(source);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public SimpleItem[] newArray(int size) {
            return new SimpleItem[size];
        }
    };
}
