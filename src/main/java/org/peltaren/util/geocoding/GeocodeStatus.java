/*
 * Groups the geocoding status strings as constants inside a source-only annotation, so the type is
 * absent at runtime and only collects these values.
 */
package org.peltaren.util.geocoding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@interface GeocodeStatus {
	String STATUS_OK = "OK";
	String STATUS_ZERO_RESULTS = "ZERO_RESULTS";
	String STATUS_OVER_QUERY_LIMIT = "OVER_QUERY_LIMIT";
	String STATUS_REQUEST_DENIED = "REQUEST_DENIED";
	String STATUS_INVALID_REQUEST = "INVALID_REQUEST";
	String STATUS_UNKNOWN_ERROR = "UNKNOWN_ERROR";
}
