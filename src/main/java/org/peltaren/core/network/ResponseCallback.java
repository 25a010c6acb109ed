/*
 * Single-method callback that receives an int status and a DataResponse that may be null, so
 * handlers must check it before use.
 */
package org.peltaren.core.network;

import androidx.annotation.Nullable;

import org.peltaren.core.model.DataResponse;

public interface ResponseCallback<T> {
    void onResponse(int httpStatus, @Nullable DataResponse<T> response);
}
