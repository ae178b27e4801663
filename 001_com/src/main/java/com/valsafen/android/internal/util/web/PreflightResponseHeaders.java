/*
 * Headers for a locally answered CORS preflight: they echo the request's Origin, allow GET and
 * POST with credentials, let the browser cache the result for 600 seconds, and copy
 * Access-Control-Request-Headers into the allowed headers only when the request sent them.
 */
package com.valsafen.android.internal.util.web;

import java.util.HashMap;

class PreflightResponseHeaders extends HashMap<String, String> {

  final ImaOriginInterceptor owner;
  final String dateString;
  final WebInterceptor.WebRequest request;

  PreflightResponseHeaders(ImaOriginInterceptor owner, String dateString,
      WebInterceptor.WebRequest request) {
    super();
    this.owner = owner;
    this.dateString = dateString;
    this.request = request;
    this.put("Connection", "close");
    this.put("Content-Type", "text/plain");
    this.put("Date", dateString + " GMT");

    this.put("Access-Control-Allow-Origin", request.getRequestHeaders().get("Origin"));
    this.put("Access-Control-Allow-Methods", "GET,POST");
    this.put("Access-Control-Max-Age", "600");
    this.put("Access-Control-Allow-Credentials", "true");

    if (request.getRequestHeaders().get("Access-Control-Request-Headers") != null) {
      this.put("Access-Control-Allow-Headers",
          request.getRequestHeaders().get("Access-Control-Request-Headers"));
    }
  }
}
