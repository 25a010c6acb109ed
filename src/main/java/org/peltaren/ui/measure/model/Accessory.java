package org.peltaren.ui.measure.model;

/**
 * An accessory laid along a roof line (gutter, drip edge, ridge vent, ice and water shield, ...).
 * One number stands for each constant: its id, its saved value and its report code are the same.
 */
public enum Accessory {
    /**
     * These ids are what gets saved and what fromId matches, so changing one changes how stored
     * values read back.
     */
    NONE(200),
    RIDGE_VENT(201),
    ICE_AND_WATER(202),
    DRIP_EDGE(203),
    GUTTER(204),
    GUTTER_TOP(205),
    CAP(206),
    FLASHING(207),
    STARTER(208);

    private final int id;

    Accessory(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getValue() {
        return id;
    }

    public int getCode() {
        return id;
    }

    /** The constant with this number; an unknown number gives the first constant. */
    public static Accessory fromId(int id) {
        for (Accessory item : values()) {
            if (item.id == id) {
                return item;
            }
        }
        // An unknown id gives NONE, so an unrecognised saved value reads as no accessory instead
        // of failing.
        return values()[0];
    }

    public static Accessory fromValue(int value) {
        return fromId(value);
    }

    public static Accessory fromCode(int code) {
        return fromId(code);
    }
}
