/*
 * Fetches Widevine licenses from an Irdeto backend. The factory reads the license URL plus the
 * ticket, account, session, content and CRM ids from an Irdeto configuration. Each key request
 * sends those values as query parameters and posts the raw key request with an XML content type.
 * The response body is returned unchanged as the license.
 */
package com.valsafen.android.internal.drm.callback;

import android.net.Uri;
import android.util.Log;

import com.valsafen.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;
import com.valsafen.android.api.source.drm.preintegration.IrdetoConfiguration;
import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IrdetoDrmCallback extends HttpDrmCallback {

  private static final String TAG = "DrmCallback";

  public static IrdetoDrmCallback createIrdetoWidevineDrmCallback(DRMPreIntegrationConfiguration drmConfig) {
    IrdetoConfiguration irdeto = (IrdetoConfiguration) drmConfig;
    return new IrdetoDrmCallback(
        irdeto.getWidevine().getLicenseAcquisitionURL(),
        irdeto.getTicket(),
        irdeto.getAccountId(),
        irdeto.getSessionId(),
        irdeto.getContentId(),
        irdeto.getCrmId()
    );
  }

  private final String irdetoUrl;
  private final String ticket;
  private final String accountId;
  private final String sessionId;
  private final String contentId;
  private final String crmId;

  public IrdetoDrmCallback(String irdetoUrl, String ticket, String accountId, String sessionId, String contentId, String crmId) {
    this.irdetoUrl = irdetoUrl;
    this.ticket = ticket;
    this.accountId = accountId;
    this.sessionId = sessionId;
    this.contentId = contentId;
    this.crmId = crmId;
    // The URL, accountId, contentId and crmId are required, while ticket and sessionId are not
    // checked.
    if (irdetoUrl == null || irdetoUrl.isEmpty()) {
      throw new IllegalArgumentException("No valid Irdeto backend URL specified!");
    }
    if (accountId == null || accountId.isEmpty()) {
      throw new IllegalArgumentException("No valid accountId specified!");
    }
    if (contentId == null || contentId.isEmpty()) {
      throw new IllegalArgumentException("No valid contentId specified!");
    }
    if (crmId == null || crmId.isEmpty()) {
      throw new IllegalArgumentException("No valid crmId specified!");
    }
  }

  @Override
  public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws IOException {
    // For example, a backend URL ending in /lic with crmId c, accountId a, contentId t, sessionId
    // s and ticket k gets the query ?CrmId=c&AccountId=a&ContentId=t&SessionId=s&Ticket=k. Each
    // value is percent-encoded by appendQueryParameter.
    Uri.Builder uriBuilder = Uri.parse(irdetoUrl).buildUpon();

    uriBuilder.appendQueryParameter("CrmId", crmId);
    uriBuilder.appendQueryParameter("AccountId", accountId);
    uriBuilder.appendQueryParameter("ContentId", contentId);
    uriBuilder.appendQueryParameter("SessionId", sessionId);
    uriBuilder.appendQueryParameter("Ticket", ticket);

    Map<String, String> headers = new HashMap<>();
    headers.put("Content-Type", "text/xml");

    Uri irdetoUri = uriBuilder.build();
    try {
      return postRequest(irdetoUri.toString(), request.getData(), headers);
    } catch (FileNotFoundException e) {
      Log.e(TAG, "Error during license acquisition", e);
      throw new IOException("License not found: " + e.getMessage());
    } catch (IOException e) {
      Log.e(TAG, "Error during license acquisition", e);
      throw new IOException("Error during license acquisition", e);
    }
  }

}
