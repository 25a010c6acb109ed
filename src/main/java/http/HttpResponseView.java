/*
 * Read-only message view that adds a status code and a reason phrase.
 */
package http;

public interface HttpResponseView
extends HttpMessage
{
    public String getReasonPhrase();
    public short getStatusCode();
}
