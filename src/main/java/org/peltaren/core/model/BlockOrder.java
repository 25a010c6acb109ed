package org.peltaren.core.model;

/**
 * POJO for BlockOrder interaction with JSON
 */
public class BlockOrder {

    @p4.c_2("block")
    private int block;

    @p4.c_2("order")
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
