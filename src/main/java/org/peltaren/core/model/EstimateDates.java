/*
 * Estimate header data (who prepared it, a phone number, an expiry Calendar and an estimate
 * number), mapped by Gson and parcelled as a Describable. Both descriptions format the estimate
 * number and expiry date through the same estimate_summary resource.
 */
package org.peltaren.core.model;

import android.os.Parcel;

import com.lordaria.utils.DisplayUtils;

import java.util.Calendar;

import org.peltaren.core.AppResources;

import com.google.gson.annotations.SerializedName;

public class EstimateDates implements Describable {

    @SerializedName("preparedBy")
    private String preparedBy;
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @SerializedName("validUntil")
    private Calendar validUntil;
    @SerializedName("estimateNumber")
    private int estimateNumber;

    public static final Creator<EstimateDates> CREATOR = new Creator<EstimateDates>() {
        @Override
        public EstimateDates createFromParcel(Parcel source) {
            return new EstimateDates(source);
        }

        @Override
        public EstimateDates[] newArray(int size) {
            return new EstimateDates[size];
        }
    };

    /**
     * Returns false whatever the fields hold, even when none are set.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public String getShortDescription() {
        return DisplayUtils.getFormattedString(AppResources.string.estimate_summary, estimateNumber, validUntil);
    }

    @Override
    public String getLongDescription() {
        return DisplayUtils.getFormattedString(AppResources.string.estimate_summary, estimateNumber, validUntil);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * estimateNumber is written first; the Parcel constructor reads in this same order, and the
     * Calendar travels as a Serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.estimateNumber);
        dest.writeString(this.preparedBy);
        dest.writeString(this.phoneNumber);
        dest.writeSerializable(this.validUntil);
    }

    public EstimateDates() {
    }

    protected EstimateDates(Parcel in) {
        this.estimateNumber = in.readInt();
        this.preparedBy = in.readString();
        this.phoneNumber = in.readString();
        // Cast back to Calendar, matching the writeSerializable call.
        this.validUntil = (Calendar) in.readSerializable();
    }

    public int getEstimateNumber() {
        return estimateNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPreparedBy() {
        return preparedBy;
    }

    public Calendar getValidUntil() {
        return validUntil;
    }

    public void setEstimateNumber(int estimateNumber) {
        this.estimateNumber = estimateNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPreparedBy(String preparedBy) {
        this.preparedBy = preparedBy;
    }

    public void setValidUntil(Calendar validUntil) {
        this.validUntil = validUntil;
    }

    /**
     * Changes the existing Calendar in place rather than replacing it, so validUntil must already
     * be non-null; because setValidUntil keeps the caller's reference, that caller sees the change
     * too.
     */
    public void setValidUntilMillis(long millis) {
        validUntil.setTimeInMillis(millis);
    }

    /**
     * Returns the same object as getValidUntil; no copy is made.
     */
    public Calendar getExpirationDate() {
        return getValidUntil();
    }
}
