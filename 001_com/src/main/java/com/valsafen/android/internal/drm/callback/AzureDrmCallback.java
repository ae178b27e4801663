/*
 * Runs Widevine license requests for the Azure pre-integration by posting the key request body to
 * the configured license acquisition URL with the token in an Authorization header. The static
 * factory casts a pre-integration configuration and passes its certificate URL, token and Widevine
 * settings to the constructor, which rejects a missing certificate URL or token.
 */
package com.valsafen.android.internal.drm.callback;

import com.valsafen.android.api.source.drm.KeySystemConfiguration;
import com.valsafen.android.api.source.drm.preintegration.AzureDRMConfiguration;
import com.valsafen.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;
import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AzureDrmCallback extends HttpDrmCallback {

  private static final String TAG = "AzrWvDrmCallback";

  public static AzureDrmCallback createAzureWidevineDrmCallback(DRMPreIntegrationConfiguration drmConfig) {
    AzureDRMConfiguration azure = (AzureDRMConfiguration) drmConfig;
    return new AzureDrmCallback(azure.getCertificateURL(), azure.getToken(), azure.getWidevine());
  }

  private final String certificateURL;
  private final String token;
  private final KeySystemConfiguration widevine;

  public AzureDrmCallback(String certificateURL, String token, KeySystemConfiguration widevine) {
    this.certificateURL = certificateURL;
    this.token = token;
    this.widevine = widevine;
    // The fields are set before the checks, but a failed check throws, so no instance is returned.
    // The Widevine settings are not checked, and a null value shows up only when a key request
    // runs.
    if (certificateURL == null || certificateURL.isEmpty()) {
      throw new IllegalArgumentException("No valid certificateURL specified!");
    }
    if (token == null || token.isEmpty()) {
      throw new IllegalArgumentException("No valid token specified!");
    }
  }

  @Override
  public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception {
    String wantLicenseUrl = widevine.getLicenseAcquisitionURL();

    Map<String, String> headers = new HashMap<>();
    headers.put("Authorization", "Bearer=" + token);

    return postRequest(wantLicenseUrl, request.getData(), headers);
  }
}
