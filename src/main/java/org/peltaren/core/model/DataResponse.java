/*
 * Wraps a server response: error fields inherited from ApiError, a payload under the JSON key
 * "data", an optional list of alternatives under "alt_data", and an opaque caller state that
 * travels with the object but is not serialized.
 */
package org.peltaren.core.model;

import java.util.List;

public class DataResponse<T> extends ApiError {

    @com.google.gson.annotations.SerializedName("data")
    private T data;
    @com.google.gson.annotations.SerializedName("alt_data")
    private List<T> alternativeData;
    /**
     * Transient, so Gson neither writes nor reads it; it only gets a value through setAsyncState.
     */
    private transient Object asyncState;

    /**
     * Builds a response carrying only a code, with data and alternatives left null.
     */
    public static <T> DataResponse<T> fromCode(int code) {
        DataResponse<T> response = new DataResponse<>();
        response.setCode(code);
        return response;
    }

    public List<T> getAlternativeData() {
        return this.alternativeData;
    }

    public Object getAsyncState() {
        return this.asyncState;
    }

    public T getData() {
        return this.data;
    }

    public void setAlternativeData(List<T> alternativeData) {
        this.alternativeData = alternativeData;
    }

    public void setAsyncState(Object asyncState) {
        this.asyncState = asyncState;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * The caller's state copied from the request's callback; same as getAsyncState().
     */
    public Object getExtra() {
        return this.asyncState;
    }
}
