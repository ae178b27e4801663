/*
 * Wraps one HttpURLConnection request described by a method, URL and header map, which can also be
 * parsed from JSON. Callers must call open first, since it creates the connection that send,
 * receive, createResponse, the response getters and close all use. After open connects, send
 * streams a body, and receive or createResponse read the result. For HTTPS it uses the socket
 * factory of an already created shared SslContextManager, and it adds the WebView cookie for the
 * URL before the caller's headers.
 */
package com.valsafen.android.internal.util.network;

import android.webkit.CookieManager;

import com.valsafen.android.internal.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest
{
    private static final String TAG = "HTTPRequest";
    private static final int READ_TIMEOUT_IN_MS = 30000;

    private HttpURLConnection connection;
    private Map<String, String> headers;
    private String method;
    private URL url;

    public HttpRequest(String method, URL url, Map<String, String> headers)
    {
        this.method = method;
        this.url = url;
        this.headers = headers;
    }

    /**
     * Copies in 8192-byte chunks until end of stream and returns the total byte count; neither
     * stream is closed here.
     */
    private int copyStream(InputStream inputStream, OutputStream outputStream) throws IOException
    {
        int totalRead = 0;
        int read;
        byte[] buffer = new byte[8192];
        while ((read = inputStream.read(buffer)) != -1)
        {
            totalRead += read;
            outputStream.write(buffer, 0, read);
        }
        return totalRead;
    }

    /**
     * Expects an object with string fields method and url and an object headers whose values are
     * read as strings; a missing field throws JSONException and a bad url throws
     * MalformedURLException.
     */
    public static HttpRequest parse(String string) throws JSONException, MalformedURLException
    {
        JSONObject json;
        JSONObject jsonHeaders;
        Iterator<String> keys;
        Map<String, String> headers = new HashMap<>();
        String method;
        String name;
        URL url;

        json = new JSONObject(string);
        method = json.getString("method");
        url = new URL(json.getString("url"));
        jsonHeaders = json.getJSONObject("headers");

        keys = jsonHeaders.keys();
        while (keys.hasNext())
        {
            name = keys.next();
            headers.put(name, jsonHeaders.getString(name));
        }
        return new HttpRequest(method, url, headers);
    }

    public void close()
    {
        connection.disconnect();
    }

    public HttpResponse createResponse(String bodyText)
    {
        BufferedReader bufferedReader;
        Map<String, String> headers = new HashMap<>();
        Map<String, List<String>> responseHeaders;
        String text;
        int responseCode;
        StringBuilder errorStream = new StringBuilder();

        responseHeaders = connection.getHeaderFields();
        for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet())
        {
            // Each header's list of values is passed to StringUtil.join with a comma, so every
            // header name maps to one string.
            headers.put(entry.getKey(), StringUtil.join(entry.getValue(), ","));
        }

        responseCode = getResponseCode();

        // A null body means the caller has no success body, so the error stream is read instead;
        // each line gets a trailing newline, so lines a and b give "a\nb\n", and a null error
        // stream or a read failure leaves whatever was collected, possibly an empty string.
        if (bodyText == null)
        {
            InputStream inputStream = connection.getErrorStream();
            if (inputStream != null)
            {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                bufferedReader = new BufferedReader(inputStreamReader);
                try
                {
                    while ((text = bufferedReader.readLine()) != null)
                    {
                        errorStream.append(text).append("\n");
                    }
                }
                catch (Exception e)
                {
                    // keep whatever was read before the failure
                }
            }
            bodyText = errorStream.toString();
        }
        return new HttpResponse(url.toString(), this, headers, responseCode, bodyText);
    }

    public Map<String, String> getHeaders()
    {
        return headers;
    }

    public String getMethod()
    {
        return method;
    }

    public int getResponseCode()
    {
        try
        {
            return connection.getResponseCode();
        }
        catch (IOException e)
        {
            // -1 stands for a response code that could not be read, so callers get a number
            // instead of an exception.
            return -1;
        }
    }

    public String getResponseMessage()
    {
        try
        {
            return connection.getResponseMessage();
        }
        catch (IOException e)
        {
            return "";
        }
    }

    public URL getURL()
    {
        return url;
    }

    public boolean isHttps()
    {
        return url.getProtocol().equals("https");
    }

    public void open() throws IOException
    {
        HttpURLConnection urlConnection;

        urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setUseCaches(false);
        urlConnection.setReadTimeout(READ_TIMEOUT_IN_MS);

        if (isHttps())
        {
            HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) urlConnection;
            SslContextManager  sslContextManager;
            SSLSocketFactory   socketFactory;

            // Passing null never creates the manager; it returns the shared instance only if one
            // was built earlier with a context, otherwise the platform socket factory stays in
            // use.
            sslContextManager = SslContextManager.getSharedInstance(null);
            if (sslContextManager != null)
            {
                socketFactory = sslContextManager.getSocketFactory();
                httpsUrlConnection.setSSLSocketFactory(socketFactory);
            }
            httpsUrlConnection.setHostnameVerifier(new DefaultHostnameVerifier());
            urlConnection = httpsUrlConnection;
        }

        this.connection = urlConnection;
        connection.setRequestMethod(method);

        // Set before the caller's headers; because those are added rather than set, a Cookie
        // header from the caller is appended next to this one rather than replacing it.
        if (CookieManager.getInstance().getCookie(url.toString()) != null)
        {
            connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url.toString()));
        }

        for (Map.Entry<String, String> header: this.headers.entrySet())
        {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }

        connection.setInstanceFollowRedirects(true);
        // Only methods other than GET and HEAD enable output, which send needs in order to obtain
        // the output stream.
        connection.setDoOutput(!"GET".equals(method) && !"HEAD".equals(method));
        connection.connect();
    }

    public int receive(OutputStream outputStream) throws IOException
    {
        // Returns the copied byte count for 2xx codes and -1 for any other code, leaving the body
        // unread.
        if ((connection.getResponseCode() >= 200) && (connection.getResponseCode() < 300))
        {
            return copyStream(connection.getInputStream(), outputStream);
        }
        return -1;
    }

    public int send(InputStream inputStream) throws IOException
    {
        if (connection != null)
        {
            return copyStream(inputStream, connection.getOutputStream());
        }
        else
        {
            throw new IllegalStateException("Connection closed");
        }
    }
}
