/*
 * Plain Gson data holder for an order slot. The JSON keys slot, final, order_id and pids map onto
 * the fields, and the accessors read and replace them.
 */
package org.peltaren.core.model;

import java.util.List;

public class OrderSlot {
    @com.google.gson.annotations.SerializedName("slot")
    private long slot;
    /**
     * Boxed Boolean, so a missing or null "final" key leaves null rather than false; any caller
     * that unboxes it must handle null.
     */
    @com.google.gson.annotations.SerializedName("final")
    private Boolean finalized;
    @com.google.gson.annotations.SerializedName("order_id")
    private long orderId;
    @com.google.gson.annotations.SerializedName("pids")
    private List<Long> productIds;

    public long getSlot() {
        return slot;
    }

    public Boolean getFinalized() {
        return finalized;
    }

    public long getOrderId() {
        return orderId;
    }

    public List<Long> getProductIds() {
        return productIds;
    }

    public void setSlot(long distributorManagerSlot) {
        this.slot = distributorManagerSlot;
    }

    public void setFinalized(Boolean aFinal) {
        this.finalized = aFinal;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setProductIds(List<Long> productIds) {
        this.productIds = productIds;
    }
}
