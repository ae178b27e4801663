/*
 * Turns a Widevine key request into a license from the backend at titaniumUrl. executeKeyRequest
 * Base64-encodes the request bytes into the "Payload" of a JSON envelope. It adds either the auth
 * token or, when there is none, a registration object from buildRequestBody and buildDeviceInfo.
 * It then Base64-encodes the whole JSON text again and posts it with the inherited postRequest.
 * The reply must be JSON whose "license" string is Base64, and decoding it gives the returned
 * bytes. The constructor sets all fields once and each request reads them, so one instance can
 * serve repeated key requests.
 */
package com.valsafen.android.internal.drm.callback;

import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.valsafen.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;
import com.valsafen.android.api.source.drm.preintegration.TitaniumDRMConfiguration;
import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TitaniumDrmCallback extends HttpDrmCallback {

    private static final String TAG = "DrmCallback";

    /**
     * This is the license endpoint. The constructor rejects a null or empty value for it,
     * accountName, customerName and portalId, while friendlyName and authToken may be null.
     */
    private final String titaniumUrl;
    private final String accountName;
    private final String customerName;
    private final String friendlyName;
    private final String portalId;
    /**
     * When this is null, requests carry a LatensRegistration object instead of an AuthToken field.
     */
    private final String authToken;


    public TitaniumDrmCallback(String titaniumURL, String accountName, String customerName, String friendlyName, String portalId, String authToken) {
        super();
        this.titaniumUrl = titaniumURL;
        this.accountName = accountName;
        this.customerName = customerName;
        this.friendlyName = friendlyName;
        this.portalId = portalId;
        this.authToken = authToken;

        // The fields are assigned before these checks, but a failed check throws, so the caller
        // never gets an instance with an empty required value.
        if (titaniumURL == null || titaniumURL.isEmpty()) {
            throw new IllegalArgumentException("No valid Tatinium backend URL specified!");
        }
        if (accountName == null || accountName.isEmpty()) {
            throw new IllegalArgumentException("No valid accountName specified!");
        }
        if (customerName == null || customerName.isEmpty()) {
            throw new IllegalArgumentException("No valid customerName specified!");
        }
        if (portalId == null || portalId.isEmpty()) {
            throw new IllegalArgumentException("No valid portalId specified!");
        }
    }

    /**
     * Describes the device for the registration body. The CPU ABI, vendor and model come from
     * android.os.Build and the other values are fixed strings. It is rebuilt for each registration
     * request.
     */
    private JSONObject buildDeviceInfo() {
        JSONObject deviceInfoObj = new JSONObject();

        // Get the device's architecture
        String osType;
        // SUPPORTED_ABIS exists only from API 21, and its first entry is the preferred ABI, such
        // as arm64-v8a on a 64-bit ARM device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            osType = Build.SUPPORTED_ABIS[0]; // Using array for Lollipop and above
        } else {
            osType = Build.CPU_ABI; // Using deprecated property for older devices
        }

        try {
            deviceInfoObj.put("FormatVersion", "1");
            deviceInfoObj.put("DeviceType", "ANDROID");
            deviceInfoObj.put("OSType", osType);
            deviceInfoObj.put("OSVersion", "");
            deviceInfoObj.put("DRMProvider", "Google");
            deviceInfoObj.put("DRMVersion", "v5.0.0-android");
            deviceInfoObj.put("DRMType", "Widevine");
            deviceInfoObj.put("DeviceVendor", Build.MANUFACTURER);
            deviceInfoObj.put("DeviceModel", Build.MODEL);
        } catch (JSONException e) {
            // This exception should never occur if JSON is constructed correctly
            throw new RuntimeException("Unable to encode request data: " + e.getMessage(), e);
        }
        return deviceInfoObj;
    }

    /**
     * Builds the registration object nested under LatensRegistration. JSONObject.put removes the
     * key when the value is null, so a null friendlyName leaves "FriendlyName" out of the body.
     */
    private JSONObject buildRequestBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("CustomerName", this.customerName);
            body.put("AccountName", this.accountName);
            body.put("PortalId", this.portalId);
            body.put("FriendlyName", this.friendlyName);

            JSONObject deviceInfo = buildDeviceInfo();
            body.put("DeviceInfo", deviceInfo);
        } catch (JSONException e) {
            // This exception should never occur if JSON is constructed correctly
            throw new RuntimeException("Unable to encode request data: " + e.getMessage(), e);
        }
        return body;
    }

    /**
     * Factory for the Widevine case. The configuration must be a TitaniumDRMConfiguration, or the
     * cast throws ClassCastException. Its Widevine license acquisition URL becomes the backend
     * URL, so an empty URL fails in the constructor.
     */
    public static TitaniumDrmCallback createTitaniumWidevineDrmCallback(DRMPreIntegrationConfiguration drmConfiguration) {
        TitaniumDRMConfiguration config = (TitaniumDRMConfiguration) drmConfiguration;
        return new TitaniumDrmCallback(
                config.getWidevine().getLicenseAcquisitionURL(),
                config.getAccountName(),
                config.getCustomerName(),
                config.getFriendlyName(),
                config.getPortalId(),
                config.getAuthToken()
        );
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws IOException {
        // No query parameters or path segments are added, so the request goes to the configured
        // URL.
        Uri url = Uri.parse(this.titaniumUrl).buildUpon().build();
        byte[] json;
        Map<String, String> headers = new HashMap<>();

        // The body sent is Base64 text rather than raw JSON, which fits this plain-text content
        // type.
        headers.put("Content-Type", "text/plain;charset=UTF-8");

        // Both branches encode twice. A 3-byte challenge becomes a 4-character Payload, and the
        // JSON text holding it is itself Base64-encoded, so the server must decode twice to reach
        // the raw challenge.
        if (authToken != null) {
            json = request.getData();
            JSONObject jsonObj = new JSONObject();
            String reqJson;
            try {
                String base64Encoded = new String(android.util.Base64.encode(json, android.util.Base64.NO_WRAP));
                jsonObj.put("Payload", base64Encoded);
                jsonObj.put("AuthToken", this.authToken);
                reqJson = jsonObj.toString();
            } catch (JSONException e) {
                // This exception should never occur if JSON is constructed correctly
                throw new RuntimeException("Unable to encode request data: " + e.getMessage(), e);
            }
            // Android's default charset is UTF-8, so the JSON text is turned into UTF-8 bytes
            // before the outer Base64 encoding.
            json = android.util.Base64.encode(reqJson.getBytes(), android.util.Base64.NO_WRAP);
        } else {
            json = request.getData();
            JSONObject jsonObj = new JSONObject();
            String reqJson;
            try {
                String base64Encoded = new String(android.util.Base64.encode(json, android.util.Base64.NO_WRAP));
                jsonObj.put("Payload", base64Encoded);
                // Without a token, the backend gets customer, account, portal and device details
                // instead.
                jsonObj.put("LatensRegistration", buildRequestBody());
                reqJson = jsonObj.toString();
            } catch (JSONException e) {
                // This exception should never occur if JSON is constructed correctly
                throw new RuntimeException("Unable to encode request data: " + e.getMessage(), e);
            }
            json = android.util.Base64.encode(reqJson.getBytes(), android.util.Base64.NO_WRAP);
        }

        try {
            // The reply must be a JSON object with a "license" field. A missing field or a body
            // that isn't JSON raises JSONException, which the handler below turns into an
            // IOException.
            byte[] response = postRequest(url.toString(), json, headers);

            JSONObject root = new JSONObject(new String(response));
            String license = root.getString("license");
            return android.util.Base64.decode(license, android.util.Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Error during license acquisition", e);
            throw new IOException("License not found: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Error during license acquisition", e);
            throw new IOException("Error during license acquisition", e);
        } catch (JSONException e) {
            throw new IOException("Error during license acquisition", e);
        }
    }

}
