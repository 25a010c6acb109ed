package org.peltaren.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * Error part of every server answer: a status code (HTTP status, or a negative code for a failure
 * on the device), a message, a key naming the error and its details.
 */
public class ApiError {

    /**
     * Gson leaves this at 0 when the field is absent from the JSON, and isError treats 0 as not an
     * error.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("error_key")
    private String errorKey;
    @SerializedName("details")
    private String details;

    public static <T> DataResponse<T> createError(int code) {
        return DataResponse.fromCode(code);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Alias of getCode over the same field. Either setter changes what both getters return. The
     * message and details pairs work the same way.
     */
    public int getErrorCode() {
        return code;
    }

    public void setErrorCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }

    public void setErrorMessage(String message) {
        this.message = message;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public void setErrorKey(String errorKey) {
        this.errorKey = errorKey;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getErrorDetails() {
        return details;
    }

    public void setErrorDetails(String details) {
        this.details = details;
    }

    /**
     * A code of 0 means the answer named no status; any other code outside 2xx is an error.
     */
    public boolean isError() {
        // Examples: 0, 200 and 204 give false; 199, 300, 404 and any negative code give true.
        return code != 0 && (code < 200 || code >= 300);
    }

    public boolean hasError() {
        return isError();
    }

    /**
     * True for code 0 as well, so an answer that names no status counts as successful.
     */
    public boolean isSuccessful() {
        return !isError();
    }
}
