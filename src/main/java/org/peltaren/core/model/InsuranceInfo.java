/*
 * Holds an insurer name, a claim number and a claim department phone, which Gson fills and which
 * are passed as a Parcelable. For Describable it reports empty only when all three strings are
 * empty, gives a comma-joined short description otherwise, and has no long description.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class InsuranceInfo implements Describable {

    @com.google.gson.annotations.SerializedName("insurance")
    private String insurance;

    @com.google.gson.annotations.SerializedName("claimNumber")
    private String claimNumber;

    @com.google.gson.annotations.SerializedName("claimDepPhone")
    private String claimDepartmentPhone;

    public String getClaimDepartmentPhone() {
        return claimDepartmentPhone;
    }

    public String getClaimNumber() {
        return claimNumber;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setClaimDepartmentPhone(String claimDepPhone) {
        this.claimDepartmentPhone = claimDepPhone;
    }

    public void setClaimNumber(String claimNumber) {
        this.claimNumber = claimNumber;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    /**
     * Returns null instead of an empty string when nothing is set. Otherwise the three values are
     * passed to TextJoiner.join with ", " in the order insurer, claim number, phone.
     */
    @Override
    public String getShortDescription() {
        if (isEmpty()) {
            return null;
        }
        return org.peltaren.core.util.TextJoiner.join(", ",
                insurance, claimNumber, claimDepartmentPhone);
    }

    @Override
    public String getLongDescription() {
        return null;
    }

    /**
     * Null and "" both count as empty, so a single filled field makes the object non-empty.
     */
    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(claimNumber) && TextUtils.isEmpty(claimDepartmentPhone) &&
                TextUtils.isEmpty(insurance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes insurer, claim number and phone in that order; the Parcel constructor reads them
        // back in the same order.
        dest.writeString(this.insurance);
        dest.writeString(this.claimNumber);
        dest.writeString(this.claimDepartmentPhone);
    }

    public InsuranceInfo() {
    }

    protected InsuranceInfo(Parcel in) {
        this.insurance = in.readString();
        this.claimNumber = in.readString();
        this.claimDepartmentPhone = in.readString();
    }

    public static final Parcelable.Creator<InsuranceInfo> CREATOR = new Parcelable.Creator<InsuranceInfo>() {
        @Override
        public InsuranceInfo createFromParcel(Parcel source) {
            return new InsuranceInfo(source);
        }

        @Override
        public InsuranceInfo[] newArray(int size) {
            return new InsuranceInfo[size];
        }
    };
}
