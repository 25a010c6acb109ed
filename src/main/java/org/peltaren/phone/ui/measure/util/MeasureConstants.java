/*
 * Source-only annotation whose fields serve as the int constants six to eight.
 */
package org.peltaren.phone.ui.measure.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MeasureConstants {
    int SIX = 6;
    int SEVEN = 7;
    int EIGHT = 8;
}
