/*
 * Holds a block number and an order number that Gson reads from and writes to the JSON keys
 * "block" and "order"; each stays 0 when its key is missing.
 */
package org.peltaren.core.model;

/**
 * POJO for BlockOrder interaction with JSON
 */
public class BlockOrder {

    @com.google.gson.annotations.SerializedName("block")
    private int block;

    @com.google.gson.annotations.SerializedName("order")
    private int order;

    public int getBlock() {
        return block;
    }

    public int getOrder() {
        return order;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
