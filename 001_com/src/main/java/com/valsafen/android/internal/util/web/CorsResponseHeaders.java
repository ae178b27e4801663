/*
 * Headers for a proxied cross-origin reply: the server's headers are copied first, then the
 * allowed origin is set to the request's Origin and credentials are allowed, overriding same-named
 * server headers.
 */
package com.valsafen.android.internal.util.web;

import java.util.HashMap;

class CorsResponseHeaders extends HashMap<String, String> {

  final ImaOriginInterceptor owner;
  final WebInterceptor.WebResponse response;
  final WebInterceptor.WebRequest request;

  CorsResponseHeaders(ImaOriginInterceptor owner, WebInterceptor.WebResponse response,
      WebInterceptor.WebRequest request) {
    super();
    this.owner = owner;
    this.response = response;
    this.request = request;
    this.putAll(response.getResponseHeaders());
    this.put("Access-Control-Allow-Origin", request.getRequestHeaders().get("Origin"));
    this.put("Access-Control-Allow-Credentials", "true");
  }
}
