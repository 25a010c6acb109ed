/*
 * Holds three RoofMaterialSelection tiers inherited from PricingTiers (good, better, best) plus
 * the chosen price mode, and carries them between Android components as a Parcelable. CREATOR
 * rebuilds an instance through the Parcel constructor, which reads the fields back in the order
 * writeToParcel writes them. The short description comes from whichever tier getSelectedTier
 * returns. The alias methods at the end forward to the inherited tier and price-mode accessors.
 */
package org.peltaren.core.model;

import android.os.Parcel;

public class ContactSet extends PricingTiers<RoofMaterialSelection> {
    public static final Creator<ContactSet> CREATOR = new Creator<ContactSet>() {
        @Override
        public ContactSet createFromParcel(Parcel source) {
            return new ContactSet(source);
        }

        @Override
        public ContactSet[] newArray(int size) {
            return new ContactSet[size];
        }
    };

    public ContactSet() {
        super();
    }

    @Override
    public String getLongDescription() {
        return null;
    }

    @Override
    public String getShortDescription() {
        // With no selected tier the short description is null, not an empty string.
        RoofMaterialSelection selectedTier = getSelectedTier();
        if (selectedTier != null) {
            return selectedTier.getShortDescription();
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        // A tier counts as empty if it is null or reports isEmpty, so one filled tier makes the
        // whole set non-empty.
        boolean isGoodEmpty = good == null || good.isEmpty();
        boolean isBetterEmpty = better == null || better.isEmpty();
        boolean isBestEmpty = best == null || best.isEmpty();
        return isGoodEmpty && isBetterEmpty && isBestEmpty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Good, better, best, then priceMode: the Parcel constructor reads in exactly this order,
        // and writeParcelable also records a null tier.
        dest.writeParcelable(this.good, flags);
        dest.writeParcelable(this.better, flags);
        dest.writeParcelable(this.best, flags);
        dest.writeInt(this.priceMode);
    }

    protected ContactSet(Parcel in) {
        super();
        this.good = in.readParcelable(RoofMaterialSelection.class.getClassLoader());
        this.better = in.readParcelable(RoofMaterialSelection.class.getClassLoader());
        this.best = in.readParcelable(RoofMaterialSelection.class.getClassLoader());
        this.priceMode = in.readInt();
    }

    /** The material selection of a tier (0 good, 1 better, 2 best): same as getTier(int). */
    public RoofMaterialSelection getMaterialSelection(int mode) {
        return getTier(mode);
    }

    public void setMaterialSelection(int mode, RoofMaterialSelection selection) {
        setTier(mode, selection);
    }

    /** The chosen tier: same as getPriceMode(). */
    public int getQuality() {
        return getPriceMode();
    }

    public void setQuality(int quality) {
        setPriceMode(quality);
    }
}
