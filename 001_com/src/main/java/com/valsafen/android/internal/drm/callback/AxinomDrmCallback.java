/*
 * Builds and runs Widevine license requests for the Axinom pre-integration. The static factory
 * turns a pre-integration configuration into a callback. Each key request is posted through the
 * shared HTTP helper to the configured license acquisition URL, with the token sent in a header.
 */
package com.valsafen.android.internal.drm.callback;

import com.valsafen.android.api.source.drm.KeySystemConfiguration;
import com.valsafen.android.api.source.drm.preintegration.AxinomDRMConfiguration;
import com.valsafen.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;
import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AxinomDrmCallback extends HttpDrmCallback {

  private static final String TAG = "AxinomWvDrmCallback";

  public static AxinomDrmCallback createAxinomWidevineDrmCallback(DRMPreIntegrationConfiguration drmConfig) {
    // The cast throws ClassCastException for any other configuration type, so the factory must
    // route only Axinom configurations here.
    AxinomDRMConfiguration axinom = (AxinomDRMConfiguration) drmConfig;
    return new AxinomDrmCallback(axinom.getWidevine(), axinom.getToken());
  }

  private final String token;
  private final KeySystemConfiguration widevine;

  public AxinomDrmCallback(KeySystemConfiguration widevine, String token) {
    this.widevine = widevine;
    this.token = token;
  }

  @Override
  public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception {
    String wantLicenseUrl = widevine.getLicenseAcquisitionURL();

    Map<String, String> headers = new HashMap<>();
    headers.put("X-AxDRM-Message", token);

    return postRequest(wantLicenseUrl, request.getData(), headers);
  }
}
