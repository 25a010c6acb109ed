/*
 * One service line made of the service, an integer amount and an optional material selection,
 * mapped by Gson and parcelled. writeToParcel and the Parcel constructor both use the order
 * service, amount, material, and each nested object is rebuilt with its own class's loader.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ServiceEntry implements Parcelable {

    @SerializedName("service")
    private EstimateService service;
    @SerializedName("amount")
    private int amount;
    @SerializedName("material")
    private ProductSelection material;

    public int getAmount() {
        return amount;
    }

    public ProductSelection getMaterial() {
        return material;
    }

    public EstimateService getService() {
        return service;
    }

    public void setAmount(int value) {
        amount = value;
    }

    public void setMaterial(ProductSelection value) {
        material = value;
    }

    public void setService(EstimateService value) {
        service = value;
    }

    public static final Creator<ServiceEntry> CREATOR = new Creator<ServiceEntry>() {
        @Override
        public ServiceEntry createFromParcel(Parcel source) {
            return new ServiceEntry(source);
        }

        @Override
        public ServiceEntry[] newArray(int size) {
            return new ServiceEntry[size];
        }
    };

    /**
     * Leaves service and material null and amount 0 until the setters run.
     */
    public ServiceEntry() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The nested parcelables may be null; writeParcelable records the null and readParcelable
     * returns null for it, so an entry without a material survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.service, flags);
        dest.writeInt(this.amount);
        dest.writeParcelable(this.material, flags);
    }

    protected ServiceEntry(Parcel in) {
        this.service = in.readParcelable(EstimateService.class.getClassLoader());
        this.amount = in.readInt();
        this.material = in.readParcelable(ProductSelection.class.getClassLoader());
    }
}
