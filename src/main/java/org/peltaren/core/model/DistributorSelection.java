/*
 * Gson- and Parcel-mapped selection of a distributor manager, a hash and a list of product ids,
 * with a Distributor object attached at runtime. Only manager, hash and products cross a Parcel,
 * so the distributor must be set again after unparceling before toString can produce its label.
 * getPriceQuery hands out the hash as the request key.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Ignore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.google.gson.annotations.SerializedName;

public class DistributorSelection implements Parcelable {
    @SerializedName("manager")
    private DistributorManager manager;
    /**
     * Excluded from Room and, being transient, skipped by Gson's default settings; writeToParcel
     * also leaves it out, so it is null until setDistributor is called.
     */
    @Ignore
    private transient Distributor distributor;
    @SerializedName("hash")
    private String hash;
    @SerializedName("products")
    private List<Long> products;

    public DistributorSelection() {
    }

    public Distributor getDistributor() {
        return distributor;
    }

    public String getHash() {
        return hash;
    }

    public DistributorManager getManager() {
        return manager;
    }

    public List<Long> getProducts() {
        return products;
    }

    public void setDistributor(Distributor distributor) {
        this.distributor = distributor;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setManager(DistributorManager manager) {
        this.manager = manager;
    }

    public void setProducts(List<Long> products) {
        this.products = products;
    }

    @Override
    public String toString() {
        // Empty unless both manager and distributor are set; the slot is shown one-based, so slot
        // 0 with distributor name N yields "#1 N".
        return manager != null && distributor != null ?
                String.format(Locale.getDefault(), "#%1$s %2$s", manager.getSlot() + 1, distributor.getName()) : "";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor; DistributorManager travels as a
        // Serializable value.
        dest.writeSerializable(this.manager);
        dest.writeString(this.hash);
        dest.writeList(this.products);
    }

    protected DistributorSelection(Parcel in) {
        this.manager = (DistributorManager) in.readSerializable();
        this.hash = in.readString();
        // Reads into a fresh list, so a null products list written on the other side comes back as
        // an empty list.
        this.products = new ArrayList<>();
        in.readList(this.products, Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<DistributorSelection> CREATOR = new Parcelable.Creator<DistributorSelection>() {
        @Override
        public DistributorSelection createFromParcel(Parcel source) {
            return new DistributorSelection(source);
        }

        @Override
        public DistributorSelection[] newArray(int size) {
            return new DistributorSelection[size];
        }
    };

    /** The price request key of this selection: its hash. */
    public String getPriceQuery() {
        return hash;
    }
}
