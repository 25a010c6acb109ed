/*
 * Service selections grouped by pricing tier over JobExtras: entries and lookups go through the
 * good tier, descriptions through the selected tier, and hasAnySelection checks all three. The
 * fields good, better, best and priceMode come from PricingTiers and are parcelled in that order.
 */
package org.peltaren.core.model;

import android.os.Parcel;

import java.util.List;

public class ServiceCollection extends PricingTiers<JobExtras> {

    public static final Creator<ServiceCollection> CREATOR = new Creator<ServiceCollection>() {
        @Override
        public ServiceCollection createFromParcel(Parcel source) {
            return new ServiceCollection(source);
        }

        @Override
        public ServiceCollection[] newArray(int size) {
            return new ServiceCollection[size];
        }
    };

    /**
     * Creates a good tier only when none exists yet and sets price mode 0, so getEntries and
     * setEntries have a tier to work on.
     */
    public ServiceCollection() {
        if (good == null) good = new JobExtras();
        setPriceMode(0);
    }

    @Override
    public String getShortDescription() {
        JobExtras services = getSelectedTier();
        return services == null ? null : services.getShortDescription();
    }

    @Override
    public boolean isEmpty() {
        JobExtras services = getSelectedTier();
        return services == null || services.isEmpty();
    }

    /**
     * Linear scan of the good tier that returns the first entry whose material has the given
     * product id, skipping entries without a material, or null if none matches.
     */
    public ServiceEntry findByProductId(long productId) {
        for (ServiceEntry entry : getEntries()) {
            if (entry.getMaterial() != null && entry.getMaterial().getProductId() == productId) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Compares service names ignoring case, so "Gutter" matches "gutter"; returns the first match
     * or null.
     */
    public ServiceEntry findEntryByName(String name) {
        for (ServiceEntry entry : getEntries()) {
            if (entry.getService() != null && entry.getService().getName().equalsIgnoreCase(name)) {
                return entry;
            }
        }
        return null;
    }

    public List<ServiceEntry> getEntries() {
        return good.getExtras();
    }

    public boolean hasAnySelection() {
        return ((good != null && !good.isEmpty()) || (better != null && !better.isEmpty()) || (best != null && !best.isEmpty())) ? true : false;
    }

    public void setEntries(List<ServiceEntry> items) {
        good.setExtras(items);
    }

    @Override
    public String getLongDescription() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(good, flags);
        dest.writeParcelable(better, flags);
        dest.writeParcelable(best, flags);
        dest.writeInt(priceMode);
    }

    /**
     * Restores the tiers and price mode as written, without the default constructor's good tier,
     * so good stays null if null was parcelled.
     */
    protected ServiceCollection(Parcel in) {
        this.good = in.readParcelable(JobExtras.class.getClassLoader());
        this.better = in.readParcelable(JobExtras.class.getClassLoader());
        this.best = in.readParcelable(JobExtras.class.getClassLoader());
        this.priceMode = in.readInt();
    }

}
