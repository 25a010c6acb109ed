package org.peltaren.core.network;

import a7.e_2;

import org.peltaren.core.model.DataResponse;

/**
 * Gets the HTTP status together with the parsed body, which may be absent on failure.
 */
public interface ResponseCallback<T> {
    void onResponse(int httpStatus, @e_2 DataResponse<T> response);
}
