/*
 * Answers exactly one URL, the origin URL given at construction, with the page string from the
 * player page builder, served from memory as UTF-8 bytes with an OK status. Any other URL, a null
 * request or URL, or an IOException while building the page gives null, so an interceptor chain
 * moves on to its next interceptor.
 */
package com.valsafen.android.internal.util.web;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.valsafen.android.internal.util.HttpStatus;
import com.valsafen.android.internal.webview.PlayerPageBuilder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class AssetWebInterceptor implements WebInterceptor {

  private static final String TAG = "AssetWebInterceptor";
  private final Context applicationContext;
  private final PlayerPageBuilder playerPageHelper;
  private final Uri originUrl;

  public AssetWebInterceptor(Context applicationContext,
      PlayerPageBuilder playerPageHelper,
      Uri originUrl) {
    // The application context is kept instead of the one passed in, so the interceptor does not
    // hold on to a shorter-lived context such as an activity.
    this.applicationContext = applicationContext.getApplicationContext();
    this.playerPageHelper = playerPageHelper;
    this.originUrl = originUrl;
  }

  @Override
  public WebResponse shouldInterceptRequest(WebRequest request) {
    if (request != null && request.getUrl() != null) {
      if (!request.getUrl().equals(originUrl)) {
        return null;
      }
      InputStream is = null;
      Map<String, String> headers = null;
      try {
        String data = playerPageHelper.getPage(applicationContext);
        // getBytes with a charset name can throw UnsupportedEncodingException, an IOException, so
        // it shares the catch below with page errors.
        byte[] bytes = data.getBytes("UTF-8");

        is = new ByteArrayInputStream(bytes);
        // Allows encrypted media (EME) in the page served from the asset
        headers = new HashMap<>();
        headers.put("Feature-Policy", "encrypted-media *");
      } catch (IOException e) {
        Log.e(TAG, "Unable to open asset URL: " + request.getUrl());
        return null;
      }
      String mimeType = null;
      String lastPathSegment = request.getUrl().getLastPathSegment();
      if (lastPathSegment != null) {
        try {
          // The MIME type is guessed from the extension of the last path segment, so a segment
          // ending in .html gives text/html; with no segment or an unknown extension it stays
          // null.
          mimeType = URLConnection.guessContentTypeFromName(lastPathSegment);
        } catch (Exception e) {
          Log.e(TAG, "Unable to get mime type" + request.getUrl());
        }
      }

      int statusCode = HttpStatus.OK.value();
      String reasonPhrase = HttpStatus.OK.getReasonPhrase();

      return new WebResponse(mimeType, null, statusCode, reasonPhrase, headers, is);
    }
    return null;
  }
}
