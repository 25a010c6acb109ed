/*
 * Holds an HTTP message's body bytes and its headers, keyed case-insensitively, so lookups ignore
 * case and header names iterate in sorted order.
 */
package http;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

public class HttpMessageBase
implements MutableHttpMessage
{
    private byte[] content;
    private TreeMap<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    @Override
    public void setContent(final byte[] content)
    {
        this.content = content;
    }

    @Override
    public String getHeader(String name)
    {
        final String value = this.headers.get(name);
        // An absent header reads as "", so only hasHeader tells it apart from a header set to the
        // empty string.
        return value == null ? "" : value;
    }

    @Override
    public byte[] getContent()
    {
        return this.content;
    }

    @Override
    public boolean hasHeader(final String name)
    {
        return this.headers.containsKey(name);
    }

    @Override
    public Iterator<String> headerNames()
    {
        return Collections.unmodifiableSet(this.headers.keySet()).iterator();
    }

    @Override
    public void put(final String headerName, final String headerValue)
    {
        // Putting an existing name in different case replaces the value, but the map keeps the
        // first spelling as the key.
        this.headers.put(headerName, headerValue);
    }
}
