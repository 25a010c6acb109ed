package org.peltaren.core.model;

import java.util.List;

/**
 * Good, better and best estimate tiers, each with its own material list and fixed price.
 */
public class EstimateOptions {
    @p4.c_2("good")
    private List<LineItem> goodMaterials;
    @p4.c_2("better")
    private List<LineItem> betterMaterials;
    @p4.c_2("best")
    private List<LineItem> bestMaterials;
    
    /**
     * The fixed prices are boxed Doubles, so null stays distinct from a price of zero. Callers
     * must check for null before unboxing.
     */
    @p4.c_2("goodFixed")
    private Double goodFixedPrice;
    @p4.c_2("betterFixed")
    private Double betterFixedPrice;
    @p4.c_2("bestFixed")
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
