package org.peltaren.ui.measure.model;

/**
 * The unit that lengths and areas are shown in.
 * One number stands for each constant: its id, its saved value and its report code are the same.
 */
public enum MeasureUnit {
    /**
     * DrawManager saves the unit in its state bundle by these ids.
     */
    FEET(0),
    METERS(1);

    private final int id;

    MeasureUnit(int id) {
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
    public static MeasureUnit fromId(int id) {
        for (MeasureUnit item : values()) {
            if (item.id == id) {
                return item;
            }
        }
        // An unknown id gives FEET (0), which is also DrawManager's starting unit.
        return values()[0];
    }

    public static MeasureUnit fromValue(int value) {
        return fromId(value);
    }

    public static MeasureUnit fromCode(int code) {
        return fromId(code);
    }
}
