/*
 * Source-retention annotation carrying four int constants: zero, one, two and minus one.
 */
package org.peltaren.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FlagValues {
    int VALUE_ZERO = 0;
    int VALUE_ONE = 1;
    int VALUE_TWO = 2;

    int VALUE_MINUS_ONE = -1;
}
