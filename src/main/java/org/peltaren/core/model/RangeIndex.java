/*
 * Source-only int constants for positions 0 to 10; ProductPrice.getPrice handles only ZERO through
 * FOUR and returns 0 for the rest.
 */
package org.peltaren.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Possible values of range array indexes.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RangeIndex {
    int ONE = 1;
    int TWO = 2;
    int THREE = 3;
    int FOUR = 4;
    int FIVE = 5;
    int SIX = 6;
    int SEVEN = 7;
    int EIGHT = 8;
    int NINE = 9;
    int TEN = 10;
    int ZERO = 0;
}
