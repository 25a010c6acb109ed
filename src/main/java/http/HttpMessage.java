/*
 * Read-only view of an HTTP message: header lookup and presence checks by name, header-name
 * iteration, and the body bytes.
 */
package http;

import java.util.Iterator;

public interface HttpMessage
{
    public String getHeader(final String headerName);
    public byte[] getContent();
    public boolean hasHeader(String headerName);
    public Iterator<String> headerNames();
}
