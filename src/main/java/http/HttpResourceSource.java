/*
 * Read-only message view that adds a descriptor string.
 */
package http;

public interface HttpResourceSource
extends HttpMessage
{
    public String getDescriptor();
}
