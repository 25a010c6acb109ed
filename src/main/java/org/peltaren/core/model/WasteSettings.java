/*
 * Holds waste percentages for roof measurements: one per measurement type, plus a single shared
 * factor that replaces them all when useOneForAll is set. setWasteValue stores a value by
 * WasteType code. getWasteFraction reads one back as a fraction, choosing either the shared factor
 * or the per-type value. Gson maps it to JSON, and an Android Parcel carries it through
 * writeToParcel and the matching Parcel constructor.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WasteSettings implements DistributorSet {

    /**
     * The JSON key is useOnForAll as written, and it must stay that way to read existing data even
     * though the field name differs.
     */
    @com.google.gson.annotations.SerializedName("useOnForAll")
    private boolean useOneForAll;
    @com.google.gson.annotations.SerializedName("allWasteFactor")
    private double allWasteFactor;
    @com.google.gson.annotations.SerializedName("totalArea")
    private double totalArea;
    @com.google.gson.annotations.SerializedName("ridge")
    private double ridge;
    @com.google.gson.annotations.SerializedName("hip")
    private double hip;
    @com.google.gson.annotations.SerializedName("valley")
    private double valley;
    @com.google.gson.annotations.SerializedName("rake")
    private double rake;
    @com.google.gson.annotations.SerializedName("eave")
    private double eave;
    @com.google.gson.annotations.SerializedName("flashing")
    private double flashing;

    public double getAllWasteFactor() {
        return allWasteFactor;
    }

    public double getEave() {
        return eave;
    }

    public double getFlashing() {
        return flashing;
    }

    public double getHip() {
        return hip;
    }

    public double getRake() {
        return rake;
    }

    public double getRidge() {
        return ridge;
    }

    public double getTotalArea() {
        return totalArea;
    }

    public double getValley() {
        return valley;
    }

    public boolean isUseOneForAll() {
        return useOneForAll;
    }

    /**
     * TYPE_ALL is -1 and addresses the shared factor, while 0 to 6 each address one measurement.
     * The same codes drive both setWasteValue and getWasteFraction.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WasteType {
        int TYPE_ALL = -1;
        int TYPE_TOTAL_AREA = 0;
        int TYPE_RIDGE = 1;
        int TYPE_HIP = 2;
        int TYPE_VALLEY = 3;
        int TYPE_RAKE = 4;
        int TYPE_EAVE = 5;
        int TYPE_FLASHING = 6;
    }

    /**
     * The set always reports itself as non-empty, even when every value is 0.
     */
    @Override public boolean isEmpty() {
        return false;
    }

    public WasteSettings() {
    }

    //region @Override

    @Override
    public int describeContents() {
        return 0;
    }

    //endregion

    //region WRITE TO PARCEL

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order matches the field order, and the Parcel constructor must read in exactly
        // this order.
        dest.writeByte(this.useOneForAll ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.allWasteFactor);
        dest.writeDouble(this.totalArea);
        dest.writeDouble(this.ridge);
        dest.writeDouble(this.hip);
        dest.writeDouble(this.valley);
        dest.writeDouble(this.rake);
        dest.writeDouble(this.eave);
        dest.writeDouble(this.flashing);
    }

    protected WasteSettings(Parcel in) {
        this.useOneForAll = in.readByte() != 0;
        this.allWasteFactor = in.readDouble();
        this.totalArea = in.readDouble();
        this.ridge = in.readDouble();
        this.hip = in.readDouble();
        this.valley = in.readDouble();
        this.rake = in.readDouble();
        this.eave = in.readDouble();
        this.flashing = in.readDouble();
    }

    public static final Parcelable.Creator<WasteSettings> CREATOR = new Parcelable.Creator<WasteSettings>() {
        public WasteSettings createFromParcel(Parcel source) {
            return new WasteSettings(source);
        }

        public WasteSettings[] newArray(int size) {
            return new WasteSettings[size];
        }
    };

    //endregion

    //region SETTERS [METHODS]

    public void setAllWasteFactor(double allWasteFactor) {
        this.allWasteFactor = allWasteFactor;
    }

    public void setEave(double eave) {
        this.eave = eave;
    }

    public void setFlashing(double flashing) {
        this.flashing = flashing;
    }

    public void setHip(double hip) {
        this.hip = hip;
    }

    public void setRake(double rake) {
        this.rake = rake;
    }

    public void setRidge(double ridge) {
        this.ridge = ridge;
    }

    public void setTotalArea(double totalArea) {
        this.totalArea = totalArea;
    }

    public void setUseOneForAll(boolean useOneForAll) {
        this.useOneForAll = useOneForAll;
    }

    public void setValley(double valley) {
        this.valley = valley;
    }

    /**
     * Stores the value as given, with no scaling. Codes outside WasteType are ignored and change
     * nothing.
     */
    public void setWasteValue(@WasteType int wasteType, double value) {
        switch (wasteType) {
            case WasteType.TYPE_ALL:
                allWasteFactor = value;
                break;

            case WasteType.TYPE_TOTAL_AREA:
                totalArea = value;
                break;

            case WasteType.TYPE_RIDGE:
                ridge = value;
                break;

            case WasteType.TYPE_HIP:
                hip = value;
                break;

            case WasteType.TYPE_VALLEY:
                valley = value;
                break;

            case WasteType.TYPE_RAKE:
                rake = value;
                break;

            case WasteType.TYPE_EAVE:
                eave = value;
                break;

            case WasteType.TYPE_FLASHING:
                flashing = value;
                break;

            default:
                break;
        }
    }

    //endregion

    //region GETTERS

    public double getWasteFraction(@WasteType int wasteType) {
        // Each case picks the shared factor when useOneForAll is set, and the per-type value
        // otherwise; the result is then divided by 100. With useOneForAll false and ridge 15,
        // TYPE_RIDGE gives 0.15. With useOneForAll true and allWasteFactor 10, every type gives
        // 0.1.
        double result = 0;
        double fraction = 100;
        switch (wasteType) {
            case WasteType.TYPE_ALL:
                // For TYPE_ALL the shared factor counts only when useOneForAll is set. Otherwise
                // the result is 0, so in per-type mode callers see no shared waste.
                result = useOneForAll ? allWasteFactor : 0;
                break;

            case WasteType.TYPE_TOTAL_AREA:
                result = useOneForAll ? allWasteFactor : totalArea;
                break;

            case WasteType.TYPE_RIDGE:
                result = useOneForAll ? allWasteFactor : ridge;
                break;

            case WasteType.TYPE_HIP:
                result = useOneForAll ? allWasteFactor : hip;
                break;

            case WasteType.TYPE_VALLEY:
                result = useOneForAll ? allWasteFactor : valley;
                break;

            case WasteType.TYPE_RAKE:
                result = useOneForAll ? allWasteFactor : rake;
                break;

            case WasteType.TYPE_EAVE:
                result = useOneForAll ? allWasteFactor : eave;
                break;

            case WasteType.TYPE_FLASHING:
                result = useOneForAll ? allWasteFactor : flashing;
                break;

            default:
                // Unknown codes leave the result at 0, so they read as no waste.
                break;
        }
        return result / fraction;
    }

    //endregion
}
