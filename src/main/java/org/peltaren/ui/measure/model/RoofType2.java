package org.peltaren.ui.measure.model;

/**
 * A mark set on a roof plane that the report counts apart: second story, low slope, ice and water shield.
 * One number stands for each constant: its id, its saved value and its report code are the same.
 */
public enum RoofType2 {
    /**
     * NONE (-1) is first, so fromId gives NONE for any unknown id. DrawManager.setRoofType clears
     * every mark when given NONE.
     */
    NONE(-1),
    SECOND_STORY(0),
    LOW_SLOPE(1),
    ICE_WATER(2);

    private final int id;

    RoofType2(int id) {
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
    public static RoofType2 fromId(int id) {
        for (RoofType2 item : values()) {
            if (item.id == id) {
                return item;
            }
        }
        return values()[0];
    }

    public static RoofType2 fromValue(int value) {
        return fromId(value);
    }

    public static RoofType2 fromCode(int code) {
        return fromId(code);
    }
}
