/*
 * Mutable HTTP message that adds a status code and a reason phrase, both stored exactly as given.
 */
package http;

public class HttpResponse
extends HttpMessageBase
implements MutableHttpResponse
{
    /**
     * Stays 0 until it is set; a short holds values from -32768 to 32767.
     */
    private short statusCode;
    /**
     * Stays null until setReasonPhrase is called.
     */
    private String reasonPhrase;

    @Override
    public String getReasonPhrase()
    {
        return this.reasonPhrase;
    }

    @Override
    public void setReasonPhrase(final String reasonPhrase)
    {
        this.reasonPhrase = reasonPhrase;
    }

    @Override
    public short getStatusCode()
    {
        return this.statusCode;
    }

    @Override
    public void setStatusCode(final short newStatusCode)
    {
        this.statusCode = newStatusCode;
    }

}
