/*
 * Holds a parsed JSON object whose "error" member becomes an ErrorResponse; the set and clone
 * overrides only narrow the return types of the GenericJson methods.
 */
package app.errors;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * JSON wrapper holding an error response.
 */
public class ErrorEnvelope extends GenericJson {

    @Key
    private ErrorResponse error;

    /**
     * Returns the error response.
     */
    public final ErrorResponse getError() {
        return error;
    }

    @Override
    public ErrorEnvelope set(String fieldName, Object value) {
        return (ErrorEnvelope) super.set(fieldName, value);
    }

    @Override
    public ErrorEnvelope clone() {
        return (ErrorEnvelope) super.clone();
    }

    public final void setError(ErrorResponse error) {
        this.error = error;
    }
}
