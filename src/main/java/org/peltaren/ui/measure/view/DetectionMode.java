package org.peltaren.ui.measure.view;

/**
 * How the pitch is found from a photo or street view: not at all, along a rake, along a hip, or
 * from the slope of the roof surface.
 */
public enum DetectionMode {
    /**
     * The ids are the stored form read back by fromValue, so keep each mode's id even if the order
     * changes.
     */
    NONE(0),
    RAKE(1),
    HIP(2),
    SLOPE(3);

    private final int id;

    DetectionMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The mode with this id; an unknown id gives NONE. */
    public static DetectionMode fromValue(int value) {
        for (DetectionMode mode : values()) {
            if (mode.id == value) {
                return mode;
            }
        }
        return NONE;
    }
}
