/*
 * Fetches Widevine licenses from a DRMtoday backend. The factory takes the license URL, merchant,
 * user, session and token out of a DRMToday configuration, and each key request is posted with
 * this identity data in headers. The response is a JSON object whose base64 "license" field is
 * decoded into the raw license bytes returned to the DRM session. Network failures come back as
 * IOExceptions and malformed JSON as a RuntimeException.
 */
package com.valsafen.android.internal.drm.callback;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.valsafen.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;
import com.valsafen.android.api.source.drm.preintegration.DRMTodayConfiguration;
import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CastlabsDrmCallback extends HttpDrmCallback {

  private static final String TAG = "DrmCallback";

  public static CastlabsDrmCallback createCastlabsWidevineDrmCallback(DRMPreIntegrationConfiguration drmConfig) {
    DRMTodayConfiguration castLabs = (DRMTodayConfiguration) drmConfig;
    return new CastlabsDrmCallback(
        castLabs.getWidevine().getLicenseAcquisitionURL(),
        castLabs.getMerchant(),
        castLabs.getUserId(),
        castLabs.getSessionId(),
        castLabs.getToken()
    );
  }

  private final String authToken;
  private final String drmTodayUrl;
  private final String merchant;
  private final String userId;
  private final String sessionId;

  public CastlabsDrmCallback(String drmTodayUrl, String merchant, String userId, String sessionId, String authToken) {
    this.drmTodayUrl = drmTodayUrl;
    this.merchant = merchant;
    this.userId = userId;
    this.sessionId = sessionId;
    this.authToken = authToken;
    // Only the URL, merchant, userId and sessionId are required. authToken may be null, and the
    // request headers then leave it out.
    if (drmTodayUrl == null || drmTodayUrl.isEmpty()) {
      throw new IllegalArgumentException("No valid DRMtoday backend URL specified!");
    }
    if (merchant == null || merchant.isEmpty()) {
      throw new IllegalArgumentException("No valid merchant specified!");
    }
    if (userId == null || userId.isEmpty()) {
      throw new IllegalArgumentException("No valid userId specified!");
    }
    if (sessionId == null || sessionId.isEmpty()) {
      throw new IllegalArgumentException("No valid sessionId specified!");
    }
  }

  @Override
  public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws IOException {
    Uri.Builder uriBuilder = Uri.parse(drmTodayUrl).buildUpon();

    Map<String, String> headers = new HashMap<>();
    JSONObject drmtoday = new JSONObject();
    try {
      drmtoday.put("userId", userId);
      drmtoday.put("sessionId", sessionId);
      drmtoday.put("merchant", merchant);
    } catch (JSONException e) {
      throw new RuntimeException("Unable to encode request data: " + e.getMessage(), e);
    }
    // The three ids go into a JSON object with userId, sessionId and merchant keys. That object is
    // base64 encoded with NO_WRAP so the header value contains no line breaks.
    headers.put("dt-custom-data", Base64.encodeToString(drmtoday.toString().getBytes(), Base64.NO_WRAP));

    if (authToken != null) {
      headers.put("x-dt-auth-token", authToken);
    }

    headers.put("Content-Type", "text/xml");

    Uri drmTodayUri = uriBuilder.build();
    byte[] response;
    try {
      response = postRequest(drmTodayUri.toString(), request.getData(), headers);
    } catch (FileNotFoundException ex) {
      Log.e(TAG, "Error during license acquisition", ex);
      throw new IOException("License not found: " + ex.getMessage());
    } catch (IOException ex) {
      Log.e(TAG, "Error during license acquisition", ex);
      throw new IOException("Error during license acquisition", ex);
    }

    try {
      // The body is decoded with the platform default charset, and the "license" field must be
      // present. Otherwise getString throws JSONException, and the raw body is logged before the
      // RuntimeException is thrown.
      JSONObject drmTodayResponse = new JSONObject(new String(response));
      return Base64.decode(drmTodayResponse.getString("license"), Base64.DEFAULT);
    } catch (JSONException e) {
      Log.e(TAG, "Error while parsing DRMtoday response: " + new String(response), e);
      throw new RuntimeException("Error while parsing response", e);
    }

  }
}
