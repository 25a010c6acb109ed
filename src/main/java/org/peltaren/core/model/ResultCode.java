/*
 * Two int result codes, 90 and 91, held as annotation constants.
 */
package org.peltaren.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResultCode {
    int CODE_90 = 90;

    int CODE_91 = 91;
}
