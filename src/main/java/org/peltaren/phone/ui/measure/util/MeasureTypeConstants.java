/*
 * Source-only annotation holding int constants zero to five; PitchController uses them as
 * MeasureStepView step numbers.
 */
package org.peltaren.phone.ui.measure.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MeasureTypeConstants {
    int ZERO = 0;
    int ONE = 1;
    int TWO = 2;
    int THREE = 3;
    int FOUR = 4;
    int FIVE = 5;
}
