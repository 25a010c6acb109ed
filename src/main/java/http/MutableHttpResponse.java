/*
 * Combines the header and body setters with the response view, adding setters for its status
 * fields.
 */
package http;

public interface MutableHttpResponse
extends MutableHttpMessage, HttpResponseView
{
    public void setStatusCode(final short newStatusCode);
    public void setReasonPhrase(final String newReasonPhrase);
}
