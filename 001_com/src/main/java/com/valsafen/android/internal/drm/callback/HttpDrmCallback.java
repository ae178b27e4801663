/*
 * Shared base for the HTTP license callbacks. Subclasses build the URL and headers for key
 * requests and call postRequest, while provisioning is handled here for all of them.
 */
package com.valsafen.android.internal.drm.callback;

import com.valsafen.android.internal.util.network.HttpRequest;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class HttpDrmCallback implements MediaDrmCallback {

  /**
   * Opens a POST, writes a body only when data is non-null, reads the whole response into memory,
   * and closes the request in finally even when a step throws.
   */
  protected byte[] postRequest(String destination, byte[] data, Map<String, String> headers) throws IOException {
    HttpRequest request = null;
    try {
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      Map<String, String> copyOfHeaders = headers == null ? new HashMap<>() : headers;
      request = new HttpRequest("POST", new URL(destination), copyOfHeaders);
      request.open();
      if (data != null) {
        request.send(new ByteArrayInputStream(data));
      }
      request.receive(outputStream);
      return outputStream.toByteArray();
    } finally {
      if (request != null) {
        request.close();
      }
    }
  }

  @Override
  public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws IOException {
    // The provisioning payload goes out as a signedRequest query parameter appended with '&' after
    // the default URL. The POST has no body and no extra headers.
    return postRequest(
      request.getDefaultUrl() + "&signedRequest=" + new String(request.getData()),
      null,
      null
    );
  }

}
