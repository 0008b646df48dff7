/*
 * Sends HTTP requests in two ways. post builds a POST with optional Basic authentication, extra
 * headers and a UTF-8 JSON body. It returns the status and the body stream without reading it.
 * fetch runs a GET whose reading happens on a single background thread and collects the whole body
 * into a string. It returns null on the failures it catches. fetch shares the connection and
 * buffer fields with the task it submits, so each call replaces the connection that task works on.
 */
package app.search;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class RemoteFetcher
{
    private static final String logTag = "f";
    /**
     * Assigned by fetch and read by the task it submits, which also disconnects it when reading
     * ends.
     */
    public HttpURLConnection connection;

    /**
     * A single worker thread, so submitted reads run one after another.
     */
    final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    StringBuilder responseBuffer;
    String responseText;

    /**
     * Timeout is in milliseconds and is used for both connecting and reading; headers must hold
     * String[] pairs of name and value.
     */
    public HttpResponse post(String url, String user, String password, String json, ArrayList headers, int timeout) throws IOException
    {
        URL oURL = new URL(url);
        HttpURLConnection con = (HttpURLConnection) oURL.openConnection();
        if (url.startsWith("https"))
        {
            try
            {
                SSLContext sc = SSLContext.getInstance("TLS");
                // Null key and trust managers make the context use the platform defaults; if setup
                // fails the error is only logged and the connection keeps its default socket
                // factory.
                sc.init(null, null, new SecureRandom());
                ((HttpsURLConnection) con).setSSLSocketFactory(sc.getSocketFactory());
            }
            catch (Exception e)
            {
                Log.d(logTag, "Failed to construct SSL object", e);
            }
        }

        if (user != null && password != null)
        {
            // Sent only when both credentials are present; NO_WRAP keeps the Base64 text free of
            // line breaks, which a header value cannot contain.
            con.setRequestProperty("Authorization", "Basic " + Base64.encodeToString((user + ":" + password).getBytes(), Base64.NO_WRAP));
        }

        con.setReadTimeout(timeout);
        con.setConnectTimeout(timeout);
        con.setRequestMethod("POST");
        con.setDoOutput(true);

        if (headers != null)
        {
            for (int i = 0; i < headers.size(); i++)
            {
                // Index 0 is the header name and index 1 its value; an element that is not a
                // String[] fails with ClassCastException.
                String[] header = (String[]) headers.get(i);
                con.setRequestProperty(header[0], header[1]);
            }
        }

        if (json != null)
        {
            // The length has to be fixed before getOutputStream connects, and it lets the body
            // stream out without being buffered whole.
            con.setFixedLengthStreamingMode(json.getBytes().length);

            // send the POST out
            OutputStream os = con.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(json);
            writer.flush();
            writer.close();
            os.close();
        }


        // getInputStream throws for error statuses such as 404, so the error stream is used
        // instead; that stream can itself be null when there is no body.
        InputStream is = null;
        try
        {
            is = con.getInputStream();
        }
        catch (IOException e)
        {
            is = con.getErrorStream();
        }

        HttpResponse response = new HttpResponse();
        response.setStatusCode(con.getResponseCode());
        response.setBody(is);
        return response;
    }

    /**
     * Returns the whole body with each line ending in '\n', or null on a caught failure; an
     * IOException from opening the connection reaches the caller.
     */
    public String fetch(String url) throws IOException
    {
        try
        {
            responseText = null;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);

            Future<String> future = this.scheduler.submit(new Callable<String>()
            {
                public String call() throws IOException
                {
                    InputStream input;
                    // Any code other than 200, including other 2xx codes, is read from the error
                    // stream.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    {
                        input = connection.getErrorStream();
                    }
                    else
                    {
                        input = connection.getInputStream();
                    }

                    String line;
                    responseBuffer = new StringBuilder();
                    BufferedReader reader;
                    // URLs matching this pattern are decoded as ISO-8859-1; all others use the
                    // platform default charset.
                    if (connection.getURL().toString().matches(".*?bgld-fussball.at.*?"))
                    {
                        reader = new BufferedReader(new InputStreamReader(input, "ISO-8859-1"));
                    }
                    else
                    {
                        reader = new BufferedReader(new InputStreamReader(input));
                    }
                    try
                    {
                        while ((line = reader.readLine()) != null)
                        {
                            // readLine drops line endings, so each line gets '\n' back; a body
                            // "a\r\nb" comes out as "a\nb\n".
                            responseBuffer.append(line).append('\n');
                        }
                    }
                    finally
                    {
                        // Closing and disconnecting in finally frees the connection even when a
                        // read fails.
                        reader.close();
                        connection.disconnect();
                    }
                    return responseBuffer.toString();
                }
            });

            // Waits up to 1000000 ms, about 16.7 minutes; a stalled connect or read usually fails
            // sooner on the 3000 ms socket timeouts, arriving wrapped in an ExecutionException.
            responseText = future.get(1000000L, TimeUnit.MILLISECONDS);
            // get has already returned a result here, so the future is done and the loop exits at
            // once.
            while (! future.isDone())
            {
            }

            return responseText;
        }

        catch (MalformedURLException e)
        {
            Log.e(logTag, "MalformedURLException: " + e.getMessage());
        }
        catch (ProtocolException e)
        {
            Log.e(logTag, "ProtocolException: " + e.getMessage());
        }
        catch (ExecutionException e)
        {
            // Any failure inside the task, including its IOExceptions, lands here wrapped.
            Log.e(logTag, "ExecutionException: " + e.getMessage());
        }
        catch (InterruptedException e)
        {
            Log.e(logTag, "InterruptedException: " + e.getMessage());
            connection.disconnect();
            // Restoring the interrupt flag lets the calling thread still see the interruption.
            Thread.currentThread().interrupt();
        }
        catch (TimeoutException e)
        {
            connection.disconnect();
            // shutdownNow interrupts the still-running task, but afterwards submit on this
            // instance throws RejectedExecutionException, so later fetch calls fail.
            this.scheduler.shutdownNow();
        }
        return null;
    }
}
