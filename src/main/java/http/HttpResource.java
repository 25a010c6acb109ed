/*
 * Mutable HTTP message that also carries a descriptor string, which starts as "*" until it is set.
 */
package http;

public class HttpResource
extends HttpMessageBase
implements MutableResource
{
    private String descriptor = "*";

    @Override
    public void setDescriptor(final String descriptor)
    throws IllegalArgumentException
    {
        // Rejecting null here, together with the "*" default, means getDescriptor never returns
        // null.
        if (descriptor == null)
            throw new IllegalArgumentException("http resource descriptor must not be null");
        this.descriptor = descriptor;
    }

    @Override
    public String getDescriptor()
    {
        return this.descriptor;
    }
}
