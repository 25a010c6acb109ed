package org.peltaren.ui.measure.model;

/**
 * What a touch on the drawing does: draw lines, draw them hidden, check the scale, label lines,
 * set pitches, or draw a parapet.
 */
public enum MeasureMode {
    /**
     * DrawManager saves the mode by name, so renaming a constant makes valueOf fail on restore.
     */
    MEASUREMENT,
    MEASUREMENT_INVISIBLE,
    SCALE_VERIFY,
    LABEL,
    PITCH,
    PARAPET
}
