package org.peltaren.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An annotation interface to limit values of ResultCode.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ResultCode2 {

    /**
     * Codes run consecutively from 110 to 116.
     */
    int CODE_110 = 110;

    int CODE_111 = 111;

    int CODE_112 = 112;

    int CODE_113 = 113;

    int CODE_114 = 114;

    int CODE_115 = 115;

    int CODE_116 = 116;

}
