package com.valsafen.android.internal.util.web;

import android.net.Uri;
import android.util.Log;

public class ProtocolRelativeInterceptor implements WebInterceptor {

  private static final String LOG_TAG = "ProtocolRelativeUrl";

  @Override
  public WebResponse shouldInterceptRequest(WebRequest request) {
    String scheme = "https";
    String urlString = request.getUrl().toString();
    if (urlString.startsWith("file://") && !urlString.startsWith("file:///")) {
      if (request.getMethod().equals("POST")) {
        Log.e(LOG_TAG, "Unable to proxy http POST request to " + urlString +
            ".\nCurrently only http GET requests are not supported for protocol relative URLs (ex. //domain.com)");
        return null;
      }

      Uri httpUri = request.getUrl().buildUpon().scheme(scheme).build();
      return HttpRequestProxy.proxy(new WebRequest(httpUri, request.getMethod(), request.getRequestHeaders()));
    }
    return null;
  }
}
