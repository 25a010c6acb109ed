package org.peltaren.ui.measure.model;

/**
 * How far a roof plane (or the whole drawing) is done: from no plane at all to closed, labelled
 * and pitched.
 */
public enum RoofStatus {
    /**
     * Listed from least to most complete, ending with FULL.
     */
    POLYGONS_EMPTY,
    POLYGON_NOT_COMPLETED,
    LINES_NOT_VERIFIED,
    PITCH_AND_LABELS_EMPTY,
    LABELS_EMPTY,
    PITCH_EMPTY,
    FULL
}
