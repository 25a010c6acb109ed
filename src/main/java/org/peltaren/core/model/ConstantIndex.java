/*
 * Source-retained annotation that only hosts the int constants INDEX_0 to INDEX_13, each equal to
 * its own suffix; the annotation itself is dropped at compile time while the constants are inlined
 * where used.
 */
package org.peltaren.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ConstantIndex {
    int INDEX_0 = 0;
    int INDEX_1 = 1;
    int INDEX_2 = 2;
    int INDEX_3 = 3;
    int INDEX_4 = 4;
    int INDEX_5 = 5;
    int INDEX_6 = 6;
    int INDEX_7 = 7;
    int INDEX_8 = 8;
    int INDEX_9 = 9;
    int INDEX_10 = 10;
    int INDEX_11 = 11;
    int INDEX_12 = 12;
    int INDEX_13 = 13;
}
