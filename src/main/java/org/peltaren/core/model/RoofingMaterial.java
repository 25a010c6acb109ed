/*
 * Describes one roofing material read from JSON by the Gson names: a group, a type, a weight in
 * pounds per square and a hidden flag. Both string getters never return null, and the object
 * passes through a Parcel field by field.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class RoofingMaterial implements Parcelable {
    @com.google.gson.annotations.SerializedName("group")
    private String group;
    @com.google.gson.annotations.SerializedName("type")
    private String type;
    /**
     * The JSON key poundsPerSQ differs in case from the field name.
     */
    @com.google.gson.annotations.SerializedName("poundsPerSQ")
    private double poundsPerSq;
    @com.google.gson.annotations.SerializedName("hidden")
    private boolean hidden;

    public RoofingMaterial() {
    }

    public String getGroup() {
        // Null and empty both come back as "", so callers can use the result without a null check;
        // getType follows the same rule.
        return TextUtils.isEmpty(group) ? "" : group;
    }

    public double getPoundsPerSq() {
        return poundsPerSq;
    }

    public String getType() {
        return TextUtils.isEmpty(type) ? "" : type;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setPoundsPerSq(double poundsPerSq) {
        this.poundsPerSq = poundsPerSq;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order group, type, poundsPerSq, hidden must match the Parcel constructor's reads.
        dest.writeString(this.group);
        dest.writeString(this.type);
        dest.writeDouble(this.poundsPerSq);
        // The flag goes out as byte 1 or 0 and is read back as true for any non-zero byte.
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
    }

    protected RoofingMaterial(Parcel in) {
        this.group = in.readString();
        this.type = in.readString();
        this.poundsPerSq = in.readDouble();
        this.hidden = in.readByte() != 0;
    }

    public static final Creator<RoofingMaterial> CREATOR = new Creator<RoofingMaterial>() {
        @Override
        public RoofingMaterial createFromParcel(Parcel source) {
            return new RoofingMaterial(source);
        }

        @Override
        public RoofingMaterial[] newArray(int size) {
            return new RoofingMaterial[size];
        }
    };
}
