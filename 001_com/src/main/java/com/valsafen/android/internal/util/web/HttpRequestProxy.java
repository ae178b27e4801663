/*
 * Forwards a web request over HttpURLConnection and turns the reply into a WebResponse. proxy
 * first opens the connection with the request's method, its headers and the cookies the WebView
 * cookie store holds for the URL, then toResponse reads the status, content type, charset, headers
 * and body stream. Failures along the way are logged and end as null, which callers treat as no
 * response.
 */
package com.valsafen.android.internal.util.web;

import android.util.Log;
import android.webkit.CookieManager;

import com.valsafen.android.internal.util.HttpStatus;
import com.valsafen.android.internal.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class HttpRequestProxy {
  private static final String TAG = "HttpRequestProxy";

  private static WebInterceptor.WebResponse toResponse(HttpURLConnection conn) throws IOException {
    try {
      String statusMessage = conn.getResponseMessage();
      if (statusMessage == null || statusMessage.trim().isEmpty()) {
        // Fall back to the standard reason phrase when the server sends none
        statusMessage = HttpStatus.valueOf(conn.getResponseCode()).getReasonPhrase();
      }
      String contentType = conn.getContentType();
      String contentEncoding = null;
      if (contentType != null) {
        // The header is split at semicolons, so text/html; charset="UTF-8" gives a content type of
        // text/html and an encoding of UTF-8 without quotes; the charset= prefix is matched
        // ignoring case over its 8 characters.
        String[] parts = contentType.split(";");
        contentType = parts[0].trim();
        for (int i = 1; i < parts.length; i++) {
          String param = parts[i].trim();
          if (param.regionMatches(true, 0, "charset=", 0, 8)) {
            contentEncoding = param.substring(8).replace("\"", "").trim();
          }
        }
      }
      int statusCode = conn.getResponseCode();
      // getHeaderFields lists the status line under a null key, so the copied map can hold a null
      // key as well; repeated values of one header are joined with commas.
      Map<String, List<String>> headersMap = conn.getHeaderFields();
      Map<String, String> headers = new HashMap<>();

      for (Map.Entry<String, List<String>> entry : headersMap.entrySet()) {
        headers.put(entry.getKey(), StringUtil.join(entry.getValue(), ","));
      }
      // For codes of 400 and up the body comes from the error stream, because getInputStream
      // throws for those; a missing stream becomes an empty one, so a returned response always has
      // a body.
      InputStream responseInputStream = statusCode >= HttpURLConnection.HTTP_BAD_REQUEST
          ? conn.getErrorStream() : conn.getInputStream();
      if (responseInputStream == null) {
        responseInputStream = new ByteArrayInputStream(new byte[0]);
      }
      BufferedInputStream bufferedInputStream = new BufferedInputStream(responseInputStream);
      return new WebInterceptor.WebResponse(contentType, contentEncoding, statusCode, statusMessage,
          headers, bufferedInputStream);
    } catch (IOException | RuntimeException e) {
      Log.e(TAG, "Error during connection: " + conn.getURL());
      e.printStackTrace();
      conn.disconnect();
    }
    return null;
  }

  private static HttpURLConnection openConnection2(WebInterceptor.WebRequest request)
      throws IOException {
    try {
      HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl().toString())
          .openConnection();
      conn.setRequestMethod(request.getMethod());

      for (Map.Entry<String, String> reqProp : request.getRequestHeaders().entrySet()) {
        conn.addRequestProperty(reqProp.getKey(), reqProp.getValue());
      }

      String cookie = CookieManager.getInstance().getCookie(request.getUrl().toString());
      // Set after the loop, this replaces any Cookie header copied from the request with the
      // cookie store's value for this URL.
      conn.setRequestProperty("Cookie", cookie);
      return conn;
    } catch (Exception e) {
      Log.e(TAG, "Unable to create proxy request: " + request.getUrl());
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Sends the request over HTTP with its method, headers and cookies and wraps the answer.
   * Returns null when the request fails.
   */
  static WebInterceptor.WebResponse proxy(WebInterceptor.WebRequest request) {
    try {
      HttpURLConnection connection = openConnection2(request);
      if (connection == null) {
        return null;
      }
      return toResponse(connection);
    } catch (IOException e) {
      Log.e(TAG, "Unable to proxy request: " + request.getUrl());
      e.printStackTrace();
    }
    return null;
  }
}
