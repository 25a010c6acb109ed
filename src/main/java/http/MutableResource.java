/*
 * Combines the header and body setters with the descriptor view, adding a descriptor setter.
 */
package http;

public interface MutableResource
extends MutableHttpMessage, HttpResourceSource
{
    public void setDescriptor(final String descriptor);
}
