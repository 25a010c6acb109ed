package org.peltaren.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Specifies direction in which an order applies to the value of the given field
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SortDirection {

    /**
     * Ascending sort order
     */
    String ASCENDING = "1";

    /**
     * Descending sort order
     */
    String DESCENDING = "-1";

}
