/*
 * Holds two lists of field names read from the JSON keys "magazine" and "magazine_company", and
 * carries them through Parcels in that order. MagazineColumns gathers name constants as
 * compile-time strings; its source retention means the annotation is gone after compilation.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.google.gson.annotations.SerializedName;

public class MagazineFields implements Parcelable {

    @SerializedName("magazine")
    private String[] magazineFields;

    @SerializedName("magazine_company")
    private String[] magazineCompanyFields;

    /* Public Methods */

    public String[] getMagazineCompanyFields() {
        return magazineCompanyFields;
    }

    public String[] getMagazineFields() {
        return magazineFields;
    }

    /**
     * A varargs call with no arguments stores an empty array, while passing an explicit null array
     * stores null.
     */
    public void setMagazineCompanyFields(String... fields) {
        this.magazineCompanyFields = fields;
    }

    /**
     * Same varargs behaviour as setMagazineCompanyFields: an empty call gives an empty array, not
     * null.
     */
    public void setMagazineFields(String... fields) {
        this.magazineFields = fields;
    }

    /* Implementation of Parcelable interface */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringArray marks a null array with a -1 length, and createStringArray returns null
        // for it, so null and empty arrays both survive the round trip unchanged.
        dest.writeStringArray(this.magazineFields);
        dest.writeStringArray(this.magazineCompanyFields);
    }

    /* Protected and Private Methods */

    protected MagazineFields(Parcel in) {
        this.magazineFields = in.createStringArray();
        this.magazineCompanyFields = in.createStringArray();
    }

    public MagazineFields() {
    }

    public static final Creator<MagazineFields> CREATOR = new Creator<MagazineFields>() {
        @Override
        public MagazineFields createFromParcel(Parcel source) {
            return new MagazineFields(source);
        }

        @Override
        public MagazineFields[] newArray(int size) {
            return new MagazineFields[size];
        }
    };

    /* Internal Classes */

    @Retention(RetentionPolicy.SOURCE)
    public @interface MagazineColumns {
        /**
         * Interface fields are implicitly public static final, so these can be used anywhere a
         * constant string is needed.
         */
        String NAME = "name";
        String DESCRIPTION = "description";
        String DATE = "date";
        String PDF_LINK = "pdf_link";
        String LOGO_URL = "logo_url";
    }
}
