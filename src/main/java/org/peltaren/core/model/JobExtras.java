/*
 * Keeps a list of extra ServiceEntry items for a job on top of the RoofMaterialSelection base.
 * Each add or remove recomputes the inherited description as a formatted count. The list is
 * written to the parcel after the base class's own data and read back in the same order.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class JobExtras extends RoofMaterialSelection {

    @com.google.gson.annotations.SerializedName("extras")
    private List<ServiceEntry> extras = new ArrayList<>();

    @Override
    public boolean isEmpty() {
        return extras == null || extras.isEmpty();
    }

    /**
     * description becomes null for an empty or null list. Otherwise it is the EXTRAS_COUNT string
     * formatted with the size, for example with 3 for three entries.
     */
    private void updateShortDescription() {
        if (extras == null || extras.isEmpty()) {
            description = null;
        } else {
            description = com.lordaria.utils.DisplayUtils.getFormattedString(org.peltaren.core.AppResources.StringIds.EXTRAS_COUNT, extras.size());
        }
    }

    @Override
    public String getShortDescription() {
        return description;
    }

    /**
     * New entries go to index 0, so the list is kept newest first.
     */
    public void addMaterial(ProductSelection material) {
        ServiceEntry entry = new ServiceEntry();
        entry.setMaterial(material);
        extras.add(0, entry);
        updateShortDescription();
    }

    /**
     * A service entry starts with an amount of 1; material entries added above get no amount set
     * here.
     */
    public void addService(EstimateService service) {
        ServiceEntry entry = new ServiceEntry();
        entry.setService(service);
        entry.setAmount(1);
        extras.add(0, entry);
        updateShortDescription();
    }

    /**
     * List.remove drops only the first entry equal to the argument. The description is recomputed
     * even when nothing was removed.
     */
    public void removeItem(ServiceEntry serviceEntry) {
        extras.remove(serviceEntry);
        updateShortDescription();
    }

    public List<ServiceEntry> getExtras() {
        return extras;
    }

    public boolean containsProduct2(Product product) {
        boolean result = false;
        for (ServiceEntry extra : extras) {
            if (extra.getMaterial() != null && extra.getMaterial() != null &&
                    extra.getMaterial().getProduct().equals(product)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Replacing the list does not call updateShortDescription, so description keeps its earlier
     * value until the next add or remove.
     */
    public void setExtras(List<ServiceEntry> extras) {
        this.extras = extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class's data is written first, and the Parcel constructor calls super(in)
        // before reading the list, so both sides stay aligned.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.extras);
    }

    public JobExtras() {
    }

    protected JobExtras(Parcel in) {
        super(in);
        this.extras = in.createTypedArrayList(ServiceEntry.CREATOR);
    }

    public static final Parcelable.Creator<JobExtras> CREATOR = new Parcelable.Creator<JobExtras>() {
        @Override
        public JobExtras createFromParcel(Parcel source) {
            return new JobExtras(source);
        }

        @Override
        public JobExtras[] newArray(int size) {
            return new JobExtras[size];
        }
    };
}
