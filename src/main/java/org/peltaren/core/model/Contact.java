/*
 * Holds a person's names, home phone and email under Gson serialized names and carries them across
 * a Parcel. writeToParcel and the Parcel constructor use the same field order, which must stay
 * aligned. getShortDescription joins the names only when isEmpty reports that some field is set.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.peltaren.core.util.TextJoiner;

import com.google.gson.annotations.SerializedName;

public class Contact implements Describable {

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("homePhone")
    private String homePhone;

    @SerializedName("email")
    private String email;

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        // Null or empty first names read as an empty string; getLastName has no such fallback.
        return TextUtils.isEmpty(firstName) ? "" : firstName;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getLastName() {
        return lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String getShortDescription() {
        if (isEmpty()) {
            // No description when all four fields are empty.
            return null;
        }

        // Reads the raw fields, so a contact with only an email or phone still gets a description
        // built from the two names alone.
        return TextJoiner.join(" ", firstName, lastName);
    }

    @Override
    public String getLongDescription() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        // All four fields must be null or empty for the contact to count as empty.
        return TextUtils.isEmpty(email) && TextUtils.isEmpty(firstName)
                && TextUtils.isEmpty(lastName) && TextUtils.isEmpty(homePhone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(homePhone);
        dest.writeString(email);
    }

    public Contact() {

    }

    /**
     * Reads the strings in the order writeToParcel wrote them.
     */
    protected Contact(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        homePhone = in.readString();
        email = in.readString();
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
