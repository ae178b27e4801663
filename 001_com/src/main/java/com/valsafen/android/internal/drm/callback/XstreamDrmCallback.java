/*
 * Fetches a Widevine license in two POSTs. First it sends a JSON ticket request, naming the stream
 * and whether the session is persistent, to the ticket URL. Then it posts the returned ticket and
 * the Base64 key request to a license server, whose JSON reply carries the Base64 license. Gson
 * serialises the private request classes and fills the response classes by field name. The license
 * server URL is the configured one when set, otherwise the one in the ticket reply, and each
 * request stores it in licenseServerUrl.
 */
package com.valsafen.android.internal.drm.callback;

import android.net.Uri;
import android.util.Base64;

import com.google.gson.Gson;
import com.valsafen.android.api.source.drm.LicenseType;
import com.valsafen.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;
import com.valsafen.android.api.source.drm.preintegration.XstreamConfiguration;
import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class XstreamDrmCallback extends HttpDrmCallback {


    private static final String TAG = "XstrWvDrmCallback";
    private final String sessionId;
    private final String streamId;
    private final String ticketAcquisitionUrl;
    /**
     * Not final, because every executeKeyRequest overwrites it with either licenseAcquisitionURL
     * or the URL from the ticket reply.
     */
    private String licenseServerUrl;
    private final LicenseType licenseType;
    private final String licenseAcquisitionURL;

    /**
     * sessionId, licenseType and licenseAcquisitionURL may be null. Only streamId and
     * ticketAcquisitionUrl must be non-empty.
     */
    public XstreamDrmCallback(String sessionId, String ticketAcquisitionUrl, String streamId, LicenseType licenseType, String licenseAcquisitionURL) {
        this.sessionId = sessionId;
        this.streamId = streamId;
        this.ticketAcquisitionUrl = ticketAcquisitionUrl;
        this.licenseType = licenseType;
        this.licenseAcquisitionURL = licenseAcquisitionURL;


        if (streamId == null || streamId.isEmpty()) {
            throw new IllegalArgumentException("No valid streamId specified!");
        }

        if (ticketAcquisitionUrl == null || ticketAcquisitionUrl.isEmpty()) {
            throw new IllegalArgumentException("No valid ticketAcquisitionUrl specified!");
        }
    }

    /**
     * The configuration must be an XstreamConfiguration. Without a Widevine section, licenseType
     * and licenseAcquisitionURL stay null, which gives a non-persistent session and a license
     * server URL taken from the ticket reply.
     */
    public static XstreamDrmCallback createXstreamWidevineDrmCallback(DRMPreIntegrationConfiguration drmConfiguration) {
        XstreamConfiguration config = (XstreamConfiguration) drmConfiguration;
        LicenseType licenseType = null;
        String licenseAcquisitionURL = null;
        if(config.getWidevine() != null) {
            licenseType = config.getWidevine().getLicenseType();
            licenseAcquisitionURL = config.getWidevine().getLicenseAcquisitionURL();
        }
        return new XstreamDrmCallback(
                config.getSessionId(),
                config.getTicketAcquisitionUrl(),
                config.getStreamId(),
                licenseType,
                licenseAcquisitionURL
        );
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws IOException {
        byte[] response;
        Gson gson = new Gson();

        String licenseData = android.util.Base64.encodeToString(request.getData(), android.util.Base64.NO_WRAP);

        Map<String, String> headers = new HashMap<>();

        headers.put("Content-Type", "application/json");
        headers.put("Cache-Control", "no-cache");
        // The same headers, including the optional XSSESSION value, go with both the ticket
        // request and the license request.
        if(this.sessionId != null) {
            headers.put("XSSESSION", this.sessionId);
        }

        String sessionType = "non-persistent";

        // Only PERSISTENT maps to "persistent"; null and every other license type request
        // "non-persistent".
        if(licenseType != null && licenseType == LicenseType.PERSISTENT) sessionType = "persistent";

        //Requesting a ticket
        String reqJson = gson.toJson(new TicketRequest("widevine_modular", sessionType, this.streamId));
        // Gson uses the field names as JSON keys, so the body looks like
        // {"drmType":"widevine_modular","licenseType":"non-persistent","streamId":"s1"}.
        byte[] json = reqJson.getBytes();
        Uri uri = Uri.parse(this.ticketAcquisitionUrl).buildUpon().build();

        response = postRequest(uri.toString(), json, headers);

        // Any field missing from the ticket reply stays null in TicketResponse.
        TicketResponse apiResponse = gson.fromJson(new String(response), TicketResponse.class);

        // A configured URL takes precedence over the one the ticket service returns, and an empty
        // configured URL counts as unset.
        if (licenseAcquisitionURL != null && !licenseAcquisitionURL.isEmpty()){
            this.licenseServerUrl = licenseAcquisitionURL;
        } else {
            this.licenseServerUrl = apiResponse.licenseServerUrl;
        }


        String ticket = apiResponse.ticket;
        String ulrLicense = this.licenseServerUrl;

        //Requesting a license
        String reqLic = gson.toJson(new LicenseRequest(ticket, licenseData));
        byte[] jsonLic = reqLic.getBytes();

        // The license call reuses the ticket request's headers, so it is also sent as
        // application/json.
        response = postRequest(ulrLicense, jsonLic, headers);

        LicenseResponse apiResponseLic = gson.fromJson(new String(response), LicenseResponse.class);

        byte[] license = android.util.Base64.decode(apiResponseLic.license, android.util.Base64.NO_WRAP);

        return license;
    }

    /**
     * These are the request and reply shapes for Gson. The field names are the JSON keys, so
     * renaming a field changes what goes over the wire.
     */
    private class TicketRequest {

        private final String drmType;
        private final String licenseType;
        private final String streamId;

        TicketRequest(String drmType, String licenseType, String streamId) {
            this.drmType = drmType;
            this.licenseType = licenseType;
            this.streamId = streamId;
        }
    }

    private class LicenseRequest {

        private final String ticket;
        private final String payload;

        LicenseRequest(String ticket, String payload) {
            this.ticket = ticket;
            this.payload = payload;
        }
    }

    /**
     * Gson fills these fields by reflection, so they need no constructor or setters.
     */
    private class TicketResponse {
        private String ticket;
        private String licenseServerUrl;
    }

    private class LicenseResponse {
        private String status;
        private String license;
    }
}
