/*
 * Annotation kept only in source that holds three int filter constants, numbered 0 to 2.
 */
package org.peltaren.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FilterType {
    int FILTER_FIRST = 0;
    int FILTER_SECOND = 1;
    int FILTER_THIRD = 2;
}
