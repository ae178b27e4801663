/*
 * Holds the URL, status, status text, headers and body of one HTTP exchange and serialises them to
 * JSON through GsonProvider. Responses built from a request carry an empty status text. The two
 * factories build 400 and 500 responses with no URL, request, headers or body.
 */
package com.valsafen.android.internal.util.network;

import com.valsafen.android.internal.util.gson.GsonProvider;

import java.util.Map;

public class HttpResponse
{
    private static String DEFAULT_ERROR_MESSAGE = "An unexpected error occured in the Android SDK";

    private Map<String, String> headers;
    /**
     * Marked transient, which Gson's default settings skip when serialising.
     */
    private transient HttpRequest request;
    private String url;
    private int status;
    private String statusText;
    private String body;

    public HttpResponse(String url, HttpRequest request, Map<String, String> headers, int status, String body)
    {
        this(url, request, headers, status, "", body);
    }

    private HttpResponse(String url, HttpRequest request, Map<String, String> headers, int status, String statusText, String body)
    {
        this.url = url;
        this.request = request;
        this.headers = headers;
        this.status = status;
        this.statusText = statusText;
        this.body = body;
    }

    public static HttpResponse createClientError(String statusMessage)
    {
        // The status text is a fixed prefix plus the message, and a null message falls back to
        // DEFAULT_ERROR_MESSAGE.
        return new HttpResponse(
                null,
                null,
                null,
                400,
                "THEO client error - " + ((statusMessage == null) ? DEFAULT_ERROR_MESSAGE : statusMessage),
                null);
    }

    public static HttpResponse createServerError(String statusMessage)
    {
        return new HttpResponse(
                null,
                null,
                null,
                500,
                "THEO server error - " + ((statusMessage == null) ? DEFAULT_ERROR_MESSAGE : statusMessage),
                null);
    }

    public String getBody()
    {
        return body;
    }

    public Map<String, String> getHeaders()
    {
        return headers;
    }

    public HttpRequest getRequest()
    {
        return request;
    }

    public int getStatus()
    {
        return status;
    }

    public String getStatusText()
    {
        return statusText;
    }

    public String getUrl()
    {
        return url;
    }

    public String toJson()
    {
        return GsonProvider.toJson(this);
    }
}
