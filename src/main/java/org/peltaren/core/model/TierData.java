/*
 * Holds the Good, Better and Best tier item lists that Gson reads under those capitalised keys. A
 * key missing from the JSON leaves its list null, and nothing here replaces null with an empty
 * list.
 */
package org.peltaren.core.model;

import java.util.List;

public class TierData {

    @com.google.gson.annotations.SerializedName("Good")
    private List<TierItem> goodItems;

    @com.google.gson.annotations.SerializedName("Better")
    private List<TierItem> betterItems;

    @com.google.gson.annotations.SerializedName("Best")
    private List<TierItem> bestItems;

    public List<TierItem> getBestItems() {
        return bestItems;
    }

    public List<TierItem> getBetterItems() {
        return betterItems;
    }

    public List<TierItem> getGoodItems() {
        return goodItems;
    }

    public void setBestItems(List<TierItem> bestData) {
        this.bestItems = bestData;
    }

    public void setBetterItems(List<TierItem> betterData) {
        this.betterItems = betterData;
    }

    public void setGoodItems(List<TierItem> goodData) {
        this.goodItems = goodData;
    }
}
