/*
 * Parses an API error body into an ErrorResponse through the Google HTTP client's JSON support.
 * parse reads the response stream, unwraps the top-level "error" member and maps its code, message
 * and errors list onto the @Key fields, turning each list element into an ErrorInfo. The set and
 * clone overrides in both classes only narrow GenericJson's return types, so calls can be chained
 * without casts.
 */
package app.errors;

import com.google.api.client.http.HttpResponse;
import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.util.Key;
import com.google.api.client.util.Data;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * JSON model of an API error response, read from the "error" member of the response body.
 */
public class ErrorResponse extends GenericJson {

    /**
     * If the body has no code member, the field stays at 0.
     */
    @Key
    private int code;

    @Key
    private List<ErrorInfo> errors;

    @Key
    private String message;

    public final int getCode() {
        return code;
    }

    public final List<ErrorInfo> getErrors() {
        return errors;
    }

    public final String getMessage() {
        return message;
    }

    @Override
    public ErrorResponse set(String fieldName, Object value) {
        return (ErrorResponse) super.set(fieldName, value);
    }

    @Override
    public ErrorResponse clone() {
        return (ErrorResponse) super.clone();
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setErrors(List<ErrorInfo> errors) {
        this.errors = errors;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * Builds a parser whose wrapper key is "error", so it steps into that member of the top-level
     * object before mapping fields; parseAndClose then reads the content with the response's
     * charset and closes the stream. Example: the body {"error":{"code":404,"message":"Not
     * Found"}} yields getCode() 404 and getMessage() "Not Found".
     */
    public static ErrorResponse parse(JsonFactory jsonFactory, HttpResponse httpResponse)
            throws IOException {
        JsonObjectParser parser = new JsonObjectParser.Builder(jsonFactory).setWrapperKeys(Collections.singleton("error")).build();
        return parser.parseAndClose(httpResponse.getContent(), httpResponse.getContentCharset(), ErrorResponse.class);
    }

    static {
        // let the JSON data helper know about the nested ErrorInfo type
        Data.nullOf(ErrorInfo.class);
    }

    /**
     * One entry of the errors list, carrying domain, reason, message, location and locationType
     * strings; members absent from the JSON stay null.
     */
    public static class ErrorInfo extends GenericJson {

        @Key
        private String domain;

        @Key
        private String location;

        @Key
        private String locationType;

        @Key
        private String message;

        @Key
        private String reason;

        @Override
        public ErrorInfo clone() {
            return (ErrorInfo) super.clone();
        }

        public final String getLocation() {
            return location;
        }

        public final String getLocationType() {
            return locationType;
        }

        public final String getMessage() {
            return message;
        }

        public final String getReason() {
            return reason;
        }

        public final String getDomain() {
            return domain;
        }

        @Override
        public ErrorInfo set(String fieldName, Object value) {
            return (ErrorInfo) super.set(fieldName, value);
        }

        public final void setDomain(String domain) {
            this.domain = domain;
        }

        public final void setLocation(String location) {
            this.location = location;
        }

        public final void setLocationType(String locationType) {
            this.locationType = locationType;
        }

        public final void setMessage(String message) {
            this.message = message;
        }

        public final void setReason(String reason) {
            this.reason = reason;
        }
    }
}
