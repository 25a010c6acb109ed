/*
 * Keeps up to three selections of one material type as the good, better and best tiers, addressed
 * by the indexes 0, 1 and 2, with priceMode naming the chosen tier. getTier and setTier map an
 * index to a field, and getSelectedTier applies priceMode. hasTier checks that a tier exists and
 * passes the selection's own non-empty test.
 */
package org.peltaren.core.model;

public abstract class PricingTiers<T extends RoofMaterialSelection> implements Describable {
    @com.google.gson.annotations.SerializedName("good")
    protected T good;
    @com.google.gson.annotations.SerializedName("better")
    protected T better;
    @com.google.gson.annotations.SerializedName("best")
    protected T best;
    @com.google.gson.annotations.SerializedName("priceMode")
    protected int priceMode;

    public T getBest() {
        return best;
    }

    public T getBetter() {
        return better;
    }

    /**
     * Any index outside 0 to 2 yields null, so a priceMode outside that range makes
     * getSelectedTier return null.
     */
    public T getTier(int mode) {
        switch (mode) {
            case 0:
                return good;
            case 1:
                return better;
            case 2:
                return best;
            default:
                return null;
        }
    }

    public T getGood() {
        return good;
    }

    public int getPriceMode() {
        return priceMode;
    }

    public T getSelectedTier() {
        return getTier(priceMode);
    }

    public boolean hasTier(int priceMode) {
        T tier = getTier(priceMode);

        return tier != null && !tier.isEmpty();
    }

    public void setBest(T best) {
        this.best = best;
    }

    public void setBetter(T better) {
        this.better = better;
    }

    /**
     * Indexes outside 0 to 2 match no case, so the call changes nothing.
     */
    public void setTier(int mode, T data) {
        switch (mode) {
            case 0:
                good = data;
                break;
            case 1:
                better = data;
                break;
            case 2:
                best = data;
                break;
        }
    }

    public void setGood(T good) {
        this.good = good;
    }

    public void setPriceMode(int priceMode) {
        this.priceMode = priceMode;
    }
}
