/*
 * Source-only int constants for the HTTP statuses the app checks, plus five negative codes that no
 * real HTTP status can equal.
 */
package org.peltaren.core.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HttpStatus {
    int HTTP_OK = 200;
    int HTTP_BAD_REQUEST = 400;
    int HTTP_UNAUTHORIZED = 401;
    int HTTP_FORBIDDEN = 403;
    int HTTP_NOT_FOUND = 404;
    int HTTP_METHOD_NOT_ALLOWED = 405;
    int HTTP_SERVER_ERROR = 500;

    /**
     * Negative values lie below the 100 to 599 HTTP range, so one int can hold either kind without
     * ambiguity.
     */
    int CUSTOM_ERROR_1 = -1;
    int CUSTOM_ERROR_2 = -2;
    int CUSTOM_ERROR_3 = -3;
    int CUSTOM_ERROR_4 = -4;
    int CUSTOM_ERROR_5 = -5;
}
