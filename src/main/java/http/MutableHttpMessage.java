/*
 * Extends the read-only message with setters for the body and for headers.
 */
package http;

public interface MutableHttpMessage
extends HttpMessage
{
    public void setContent(final byte[] content);
    public void put(final String headerName, final String headerValue);
}
