/*
 * Carries the HTTP status code and the unread response body stream that post builds for its
 * caller.
 */
package app.search;

import java.io.InputStream;

public class HttpResponse
{
    private int statusCode;
    private InputStream body;

    public InputStream getBody()
    {
        return this.body;
    }
    public void setBody(InputStream body)
    {
        this.body = body;
    }
    public void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }
}
