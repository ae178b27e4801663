/*
 * Defines the contract for answering web requests locally: shouldInterceptRequest returns a
 * response to serve, or null to decline, which InterceptorChain uses to pass the request on.
 * WebRequest carries the URL, method and headers, and WebResponse carries the MIME type, encoding,
 * status, reason phrase, headers and body stream; neither has setters, and both keep the header
 * map they are given rather than a copy.
 */
package com.valsafen.android.internal.util.web;

import android.net.Uri;

import java.io.InputStream;
import java.util.Map;

/**
 * This interface is here to intercept any straight forward request and do some processing action
 * on it and respond with something different than what was originally requested.
 */
public interface WebInterceptor {

  WebResponse shouldInterceptRequest(WebRequest request);

  class WebResponse {

    /**
     * The body stream can be null, as in a locally answered preflight, and the encoding can be
     * null when it is not known.
     */
    private final InputStream inputStream;
    private String mimeType;
    private String encoding;
    private int statusCode;
    private String reasonPhrase;
    private Map<String, String> responseHeaders;

    public WebResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
        Map<String, String> responseHeaders, InputStream inputStream) {
      this.mimeType = mimeType;
      this.encoding = encoding;
      this.statusCode = statusCode;
      this.reasonPhrase = reasonPhrase;
      this.responseHeaders = responseHeaders;
      this.inputStream = inputStream;
    }

    public String getEncoding() {
      return encoding;
    }

    public InputStream getInputStream() {
      return inputStream;
    }

    public String getMimeType() {
      return mimeType;
    }

    public String getReasonPhrase() {
      return reasonPhrase;
    }

    public Map<String, String> getResponseHeaders() {
      return responseHeaders;
    }

    public int getStatusCode() {
      return statusCode;
    }

  }

  class WebRequest {

    private Uri url;
    private String method;
    private Map<String, String> requestHeaders;

    public WebRequest(Uri url, String method, Map<String, String> requestHeaders) {
      this.url = url;
      this.method = method;
      this.requestHeaders = requestHeaders;
    }

    public String getMethod() {
      return method;
    }

    public Map<String, String> getRequestHeaders() {
      return requestHeaders;
    }

    public Uri getUrl() {
      return url;
    }
  }
}
