/*
 * Source-only annotation holding the string unit codes. "EA" and "EACH" are separate values, so a
 * comparison with one does not match the other.
 */
package org.peltaren.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Unit {
    String UNIT_SQ = "SQ";
    String UNIT_SQFT = "SQFT";
    String UNIT_EA = "EA";
    String UNIT_EACH = "EACH";
    String UNIT_LF = "LF";
}
