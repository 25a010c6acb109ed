/*
 * Source-only holder of four int constants, 40 through 43. The annotation type is discarded after
 * compilation.
 */
package org.peltaren.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StatusCodes {
    int CODE_40 = 40;
    int CODE_41 = 41;
    int CODE_42 = 42;
    int CODE_43 = 43;
}
