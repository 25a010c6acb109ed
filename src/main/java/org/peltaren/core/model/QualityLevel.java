package org.peltaren.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only int constants for a quality level, used in place of an enum.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface QualityLevel {
    int LEVEL_FIRST = 0;
    int LEVEL_SECOND = 1;
    int LEVEL_THIRD = 2;

}
