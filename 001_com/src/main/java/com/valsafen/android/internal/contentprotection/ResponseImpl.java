/*
 * Implements the content protection Response as a plain holder for the request it answers, the
 * URL, the HTTP status code and text, the headers and the body given to the constructor.
 */
package com.valsafen.android.internal.contentprotection;

import com.valsafen.android.api.contentprotection.Request;
import com.valsafen.android.api.contentprotection.Response;

import java.util.Map;

/**
 * Holds a response as received; nothing is copied.
 */
public class ResponseImpl implements Response {

    /**
     * The Request this response answers, kept so callers can relate the two.
     */
    private final Request request;
    private final String url;
    private final int status;
    private final String statusText;
    private final Map<String, String> headers;
    private final byte[] body;

    public ResponseImpl(Request request, String url, int status, String statusText, Map<String, String> headers, byte[] body) {
        this.request = request;
        this.url = url;
        this.status = status;
        this.statusText = statusText;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getStatusText() {
        return statusText;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers hold one string per name, so repeated headers must already be merged into a
        // single value.
        return headers;
    }

    @Override
    public byte[] getBody() {
        return body;
    }
}
