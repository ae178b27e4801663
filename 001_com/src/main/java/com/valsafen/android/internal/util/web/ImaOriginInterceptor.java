/*
 * Acts only on requests whose Origin header matches IMA_IFRAME_URL, ignoring case; all others get
 * null. An OPTIONS preflight is answered locally with an OK plain-text response, no body and
 * preflight CORS headers, a GET is sent through HttpRequestProxy and its response rebuilt with
 * CORS headers, and any other method gets null.
 */
package com.valsafen.android.internal.util.web;

import com.valsafen.android.internal.util.HttpStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Handles requests coming from the IMA iframe origin: OPTIONS preflight requests get a generated
 * CORS response, GET requests are proxied and get CORS headers added to the response.
 */
public class ImaOriginInterceptor implements WebInterceptor {

  private static final String IMA_IFRAME_URL = "http://imasdk.googleapis.com";
  private static final SimpleDateFormat FORMATTER = new SimpleDateFormat(
      "EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);

  static {
    // Formatting in GMT makes the clock time agree with the literal GMT suffix in the pattern.
    FORMATTER.setTimeZone(TimeZone.getTimeZone("GMT"));
  }

  @Override
  public WebResponse shouldInterceptRequest(WebRequest request) {
    String origin = request.getRequestHeaders().get("Origin");
    if (origin != null && origin.equalsIgnoreCase(IMA_IFRAME_URL)) {
      WebResponse response = null;

      // Upper-casing lets a lowercase method such as get match the GET case.
      switch (request.getMethod().toUpperCase()) {
        case "OPTIONS":
          String dateString;
          Date date = new Date();
          // SimpleDateFormat is not thread-safe, so the shared static formatter is used only under
          // its own lock.
          synchronized (FORMATTER) {
            dateString = FORMATTER.format(date);
          }

          Map<String, String> headers = new PreflightResponseHeaders(this, dateString, request);
          response = new WebResponse(
              "text/plain",
              "UTF-8",
              HttpStatus.OK.value(),
              HttpStatus.OK.getReasonPhrase(),
              headers,
              null
          );
          break;
        case "GET":
          response = HttpRequestProxy.proxy(request);
          if (response != null) {
            headers = new CorsResponseHeaders(this, response, request);

            response = new WebResponse(response.getMimeType(), response.getEncoding(),
                response.getStatusCode(), response.getReasonPhrase(), headers,
                response.getInputStream());
          }
          break;
      }

      return response;
    }
    return null;
  }
}
