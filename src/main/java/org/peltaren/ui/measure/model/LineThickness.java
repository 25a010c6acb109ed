package org.peltaren.ui.measure.model;

/**
 * How a new point snaps while drawing: to the nearest point, to the nearest line, or not at all.
 * One number stands for each constant: its id, its saved value and its report code are the same.
 */
public enum LineThickness {
    /**
     * DrawManager saves the snap mode in its state bundle by these ids.
     */
    TO_DOT(0),
    TO_LINE(1),
    NONE(2);

    private final int id;

    LineThickness(int id) {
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
    public static LineThickness fromId(int id) {
        for (LineThickness item : values()) {
            if (item.id == id) {
                return item;
            }
        }
        // An unknown id gives TO_DOT (0), which is also DrawManager's starting snap mode.
        return values()[0];
    }

    public static LineThickness fromValue(int value) {
        return fromId(value);
    }

    public static LineThickness fromCode(int code) {
        return fromId(code);
    }
}
