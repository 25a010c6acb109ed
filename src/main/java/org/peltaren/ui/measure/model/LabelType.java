package org.peltaren.ui.measure.model;

/**
 * The kind of a roof line (edge): ridge, hip, valley, rake, eave, flashing, step flashing, parapet; NONE when not yet labelled, NONE_SUBTRACTED for the sides of a subtracted area.
 * One number stands for each constant: its id, its saved value and its report code are the same.
 */
public enum LabelType {
    /**
     * SummaryPage looks line totals up by these codes, so a changed code makes that row read zero.
     */
    NONE(100),
    RIDGE(101),
    HIP(102),
    VALLEY(103),
    RAKE(104),
    EAVE(105),
    FLASHING(106),
    STEP_FLASHING(107),
    PARAPET(108),
    NONE_SUBTRACTED(109);

    private final int id;

    LabelType(int id) {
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
    public static LabelType fromId(int id) {
        for (LabelType item : values()) {
            if (item.id == id) {
                return item;
            }
        }
        // An unknown id gives NONE (100), so an unrecognised saved type shows as a line still to
        // be labelled.
        return values()[0];
    }

    public static LabelType fromValue(int value) {
        return fromId(value);
    }

    public static LabelType fromCode(int code) {
        return fromId(code);
    }
}
