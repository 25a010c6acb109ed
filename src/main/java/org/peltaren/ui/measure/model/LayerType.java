package org.peltaren.ui.measure.model;

/**
 * The kind of a drawing layer.
 * One number stands for each constant: its id, its saved value and its report code are the same.
 */
public enum LayerType {
    /**
     * The ids 0 and 1 are saved, so a new type needs a new id.
     */
    MAIN(0),
    ADDITIONAL(1);

    private final int id;

    LayerType(int id) {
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
    public static LayerType fromId(int id) {
        for (LayerType item : values()) {
            if (item.id == id) {
                return item;
            }
        }
        // An unknown id gives MAIN (0), so an unrecognised saved type loads as the main layer.
        return values()[0];
    }

    public static LayerType fromValue(int value) {
        return fromId(value);
    }

    public static LayerType fromCode(int code) {
        return fromId(code);
    }
}
