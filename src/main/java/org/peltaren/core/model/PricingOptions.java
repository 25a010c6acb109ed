/*
 * Holds three fixed-price tiers (good, better, best) and an int priceMode that picks which tier is
 * selected. It is filled by Gson and passed as a Parcelable. For Describable it is empty only when
 * every tier is null or empty, and it gives no descriptions.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PricingOptions implements Parcelable, Describable {

    @com.google.gson.annotations.SerializedName("good")
    private FixedPriceOption goodOption;

    @com.google.gson.annotations.SerializedName("better")
    private FixedPriceOption betterOption;

    @com.google.gson.annotations.SerializedName("best")
    private FixedPriceOption bestOption;

    /**
     * With the default of 0, getSelectedOption returns the good tier.
     */
    @com.google.gson.annotations.SerializedName("priceMode")
    private int priceMode = 0;

    /**
     * Gives each tier a fresh FixedPriceOption, so an object built here starts with three non-null
     * tiers. Gson uses this no-argument constructor when it is present, so tiers missing from the
     * JSON keep these defaults.
     */
    public PricingOptions() {
        if (goodOption == null) {
            goodOption = new FixedPriceOption();
        }
        if (betterOption == null) {
            betterOption = new FixedPriceOption();
        }
        if (bestOption == null) {
            bestOption = new FixedPriceOption();
        }
    }

    public FixedPriceOption getBestOption() {
        return bestOption;
    }

    public FixedPriceOption getBetterOption() {
        return betterOption;
    }

    public FixedPriceOption getGoodOption() {
        return goodOption;
    }

    public int getPriceMode() {
        return priceMode;
    }

    public FixedPriceOption getSelectedOption() {
        return getOptionForMode(priceMode);
    }

    /**
     * Examples: mode 1 returns betterOption and mode 2 returns bestOption, while 0, -1 and 9 all
     * reach the good branch.
     */
    public FixedPriceOption getOptionForMode(int priceMode) {
        // Unknown modes fall back to the good option
        switch (priceMode) {
            default:
            case 0:
                return goodOption;
            case 1:
                return betterOption;
            case 2:
                return bestOption;
        }
    }

    public void setBestOption(FixedPriceOption bestOption) {
        this.bestOption = bestOption;
    }

    public void setBetterOption(FixedPriceOption betterOption) {
        this.betterOption = betterOption;
    }

    /**
     * Null counts the same as an empty tier, so all three must be null or empty for this to return
     * true.
     */
    @Override
    public boolean isEmpty() {
        return (goodOption == null || goodOption.isEmpty()) &&
               (betterOption == null || betterOption.isEmpty()) &&
               (bestOption == null || bestOption.isEmpty());
    }

    public void setGoodOption(FixedPriceOption goodOption) {
        this.goodOption = goodOption;
    }

    public void setPriceMode(int priceMode) {
        this.priceMode = priceMode;
    }

    @Override
    public String getShortDescription() {
        return null;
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
        // Tiers are written in the order good, better, best and then priceMode, matching the reads
        // at 985 to 988.
        dest.writeParcelable(this.goodOption, flags);
        dest.writeParcelable(this.betterOption, flags);
        dest.writeParcelable(this.bestOption, flags);
        dest.writeInt(this.priceMode);
    }

    /**
     * This constructor does not fill in missing tiers, so a tier written as null stays null after
     * unparcelling.
     */
    protected PricingOptions(Parcel in) {
        this.goodOption = in.readParcelable(FixedPriceOption.class.getClassLoader());
        this.betterOption = in.readParcelable(FixedPriceOption.class.getClassLoader());
        this.bestOption = in.readParcelable(FixedPriceOption.class.getClassLoader());
        this.priceMode = in.readInt();
    }

    public static final Parcelable.Creator<PricingOptions> CREATOR = new Parcelable.Creator<PricingOptions>() {
        @Override
        public PricingOptions createFromParcel(Parcel source) {
            return new PricingOptions(source);
        }

        @Override
        public PricingOptions[] newArray(int size) {
            return new PricingOptions[size];
        }
    };
}
