package org.peltaren.phone.ui.view.editor;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The photo editor's drawing instruments: free-hand pen, circle, rectangle, text and the cleaner
 * that removes a shape.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({Instrument.FREE_HAND, Instrument.SHAPE_CIRCLE, Instrument.SHAPE_RECTANGLE, Instrument.TEXT, Instrument.CLEANER})
public @interface Instrument {
    // These are plain ints, and 4 is unused, so the values can't serve as consecutive indexes.
    int FREE_HAND = 0;
    int TEXT = 1;
    int SHAPE_RECTANGLE = 2;
    int SHAPE_CIRCLE = 3;
    int CLEANER = 5;
}
