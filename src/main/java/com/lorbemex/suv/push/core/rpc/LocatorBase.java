/*
 * Turns a PushResponse into a URL and fetches it. send builds the query on the calling thread,
 * fetch runs on a new thread, and parsing and the callback run on the main looper. serverUrl, set
 * by setAddress, is the only state shared between requests, so a later setAddress affects only
 * requests sent after it.
 */
package com.lorbemex.suv.push.core.rpc;

import android.os.Handler;
import android.os.Looper;

import com.lorbemex.suv.push.request.FormField;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Holds the push server's base URL and sends requests to it. Each request runs on its own worker
 * thread; its callback is posted to the main thread with the request object: 0 after the reply
 * was parsed (whatever parseResponse returned), -1 on a transport failure or a non-2xx status,
 * in which case nothing is parsed.
 */
public abstract class LocatorBase
{
    private static final int TIMEOUT_MS = 10000;
    private String serverUrl;

    public final void setAddress(String url)
    {
        this.serverUrl = url;
    }

    public final void send(final PushResponse request)
    {
        // The query is built before the thread starts, so parameters added to the request after
        // send are not sent.
        final String url = buildQuery(request);
        // The handler is bound to the main looper, so posting works whichever thread called send.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The thread is named after the request class, so a request class Foo runs on a thread
        // named "push-Foo".
        new Thread("push-" + request.getClass().getSimpleName())
        {
            @Override
            public void run()
            {
                final String body = fetch(request.getMethod(), url);
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (body == null)
                        {
                            deliver(request, -1);
                            return;
                        }
                        // Parsing runs on the main thread before the callback, so the callback
                        // sees the parsed request.
                        request.parseResponse(body);
                        deliver(request, 0);
                    }
                });
            }
        }.start();
    }

    private static void deliver(PushResponse request, int result)
    {
        // With no callback, the result is dropped.
        if (request.callback != null)
        {
            request.callback.onResponse(request, result);
        }
    }

    /**
     * buildUrl already ends in "?"; the parameters follow URL-encoded in the order they were
     * added.
     */
    private String buildQuery(PushResponse request)
    {
        StringBuilder sb = new StringBuilder(request.buildUrl(serverUrl));
        try
        {
            for (int i = 0; i < request.getParams().size(); i++)
            {
                FormField field = request.getParams().get(i);
                // A null value is sent empty. For example, ("a", "x y") then ("b", null) append
                // "a=x+y&b=", since URLEncoder turns spaces into +.
                String value = field.getValue() == null ? "" : field.getValue();
                if (i > 0)
                {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(field.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        catch (IOException e)
        {
            // Java always supports UTF-8, so this wrap is not reached in practice.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * Returns the reply body, or null when the server could not be reached or answered with a
     * status outside 2xx.
     */
    private static String fetch(HttpMethod method, String url)
    {
        HttpURLConnection conn = null;
        try
        {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method.name());
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // getResponseCode sends the request and waits, up to the 10 s connect and read limits.
            int status = conn.getResponseCode();
            if (status < 200 || status > 299)
            {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
            in.close();
            // The body is decoded as UTF-8, whatever charset the reply declares.
            return out.toString("UTF-8");
        }
        catch (IOException | RuntimeException e)
        {
            // Unchecked exceptions from the connection also end here and yield null, so send
            // reports them as -1.
            e.printStackTrace();
            return null;
        }
        finally
        {
            if (conn != null)
            {
                // This runs on every path, success or failure.
                conn.disconnect();
            }
        }
    }
}
