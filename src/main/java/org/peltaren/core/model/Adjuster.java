/*
 * Holds a name, phone and email, read from JSON through Gson's @SerializedName keys and passed
 * between Android components as a Parcelable. The Describable methods turn the contact into a
 * short "name, phone" text, report it as empty when all three fields are blank, and always give
 * null for the long description.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.peltaren.core.util.TextJoiner;

public class Adjuster implements Describable {
    @SerializedName("adjusterEmail")
    private String adjusterEmail;
    @SerializedName("adjusterName")
    private String adjusterName;
    @SerializedName("adjusterPhone")
    private String adjusterPhone;

    public Adjuster() {
    }

    /*Getters*/
    public String getAdjusterEmail() {
        return adjusterEmail;
    }

    public String getAdjusterName() {
        return adjusterName;
    }

    public String getAdjusterPhone() {
        return adjusterPhone;
    }

    /*Setters*/
    public void setAdjusterEmail(String adjusterEmail) {
        this.adjusterEmail = adjusterEmail;
    }

    public void setAdjusterName(String adjusterName) {
        this.adjusterName = adjusterName;
    }

    public void setAdjusterPhone(String adjusterPhone) {
        this.adjusterPhone = adjusterPhone;
    }

    /*Describable*/
    @Override
    public String getShortDescription() {
        // Returns null rather than an empty string when all three fields are blank. Otherwise only
        // name and phone are joined by TextJoiner with a comma and space, and the email never
        // appears in the text.
        if (isEmpty()) {
            return null;
        }
        return TextJoiner.join(", ", adjusterName, adjusterPhone);
    }

    @Override
    public String getLongDescription() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        // TextUtils.isEmpty treats null and zero-length strings alike, so a freshly constructed
        // instance counts as empty.
        return TextUtils.isEmpty(adjusterName) && TextUtils.isEmpty(adjusterPhone) && TextUtils.isEmpty(adjusterEmail);
    }

    /*Parcelable*/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as name, phone, email, which is not their declaration order. The
        // Parcel constructor reads them back in exactly this order, so both must change together.
        dest.writeString(this.adjusterName);
        dest.writeString(this.adjusterPhone);
        dest.writeString(this.adjusterEmail);
    }

    protected Adjuster(Parcel in) {
        this.adjusterName = in.readString();
        this.adjusterPhone = in.readString();
        this.adjusterEmail = in.readString();
    }

    public static final Parcelable.Creator<Adjuster> CREATOR = new Parcelable.Creator<Adjuster>() {
        @Override
        public Adjuster createFromParcel(Parcel source) {
            return new Adjuster(source);
        }

        @Override
        public Adjuster[] newArray(int size) {
            return new Adjuster[size];
        }
    };
}
