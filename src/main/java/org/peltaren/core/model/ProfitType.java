package org.peltaren.core.model;

/**
 * Kinds of price adjustment an estimate request names, each with the id the server knows it by.
 */
public enum ProfitType {
    /**
     * Ids start at 1, so id = ordinal() + 1. Send getId(), never ordinal().
     */
    PROFIT(1),
    OVERHEAD(2),
    TAX_LABOR(3),
    TAX_MATERIAL(4),
    CONTINGENCY(5),
    OTHER_A(6),
    OTHER_B(7),
    FIXED_TAX(8),
    DISCOUNT(9),
    FIXED_PROFIT(10),
    FIXED_OTHER(11);

    private final int id;

    ProfitType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
