/*
 * Three tiers of an estimate, good, better and best, that Gson maps from the JSON keys shown. Each
 * tier has a list of LineItem materials and an optional fixed price. The class only holds and
 * returns these values and does no pricing itself.
 */
package org.peltaren.core.model;

import java.util.List;

public class EstimateOptions {
    /**
     * Each list is null when its key is missing from the JSON, so callers check for null before
     * iterating.
     */
    @com.google.gson.annotations.SerializedName("good")
    private List<LineItem> goodMaterials;
    @com.google.gson.annotations.SerializedName("better")
    private List<LineItem> betterMaterials;
    @com.google.gson.annotations.SerializedName("best")
    private List<LineItem> bestMaterials;
    
    /**
     * The prices are boxed Doubles, so a missing price is null rather than 0.0. Unboxing a null
     * price throws NullPointerException.
     */
    @com.google.gson.annotations.SerializedName("goodFixed")
    private Double goodFixedPrice;
    @com.google.gson.annotations.SerializedName("betterFixed")
    private Double betterFixedPrice;
    @com.google.gson.annotations.SerializedName("bestFixed")
    private Double bestFixedPrice;

    public Double getBestFixedPrice() {
        return bestFixedPrice;
    }

    public List<LineItem> getBestMaterials() {
        return bestMaterials;
    }

    public Double getBetterFixedPrice() {
        return betterFixedPrice;
    }

    public List<LineItem> getBetterMaterials() {
        return betterMaterials;
    }

    public Double getGoodFixedPrice() {
        return goodFixedPrice;
    }

    public List<LineItem> getGoodMaterials() {
        return goodMaterials;
    }

    public void setBestFixedPrice(Double bestFixedPrice) {
        this.bestFixedPrice = bestFixedPrice;
    }

    public void setBestMaterials(List<LineItem> bestMaterials) {
        this.bestMaterials = bestMaterials;
    }

    public void setBetterFixedPrice(Double betterFixedPrice) {
        this.betterFixedPrice = betterFixedPrice;
    }

    public void setBetterMaterials(List<LineItem> betterMaterials) {
        this.betterMaterials = betterMaterials;
    }

    public void setGoodFixedPrice(Double goodFixedPrice) {
        this.goodFixedPrice = goodFixedPrice;
    }

    public void setGoodMaterials(List<LineItem> goodMaterials) {
        this.goodMaterials = goodMaterials;
    }
}
