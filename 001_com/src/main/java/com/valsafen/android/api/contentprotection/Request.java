package com.valsafen.android.api.contentprotection;

import java.util.HashMap;
import java.util.Map;

/**
 * A certificate or license request that a content protection integration may change before it is
 * sent. A new request is a POST without headers or body.
 */
public class Request {

    private String url;
    private RequestMethod method;
    private Map<String, String> headers;
    private byte[] body;

    public Request(String url) {
        this.url = url;
        this.method = RequestMethod.POST;
        this.headers = new HashMap<>();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestMethod getMethod() {
        return method;
    }

    public void setMethod(RequestMethod method) {
        this.method = method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
