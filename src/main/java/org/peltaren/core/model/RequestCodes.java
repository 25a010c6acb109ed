/*
 * A source-retained annotation holding three consecutive int request codes, 100 to 102.
 */
package org.peltaren.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RequestCodes {
    int FIRST_REQUEST = 100;
    int SECOND_REQUEST = 101;
    int THIRD_REQUEST = 102;

}
