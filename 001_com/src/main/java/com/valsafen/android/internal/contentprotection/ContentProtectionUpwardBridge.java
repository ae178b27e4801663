/*
 * Lets JavaScript drive one ContentProtectionIntegration. Each of the four entry points parses a
 * JSON request or response with GsonProvider and passes it to the integration. It also wraps
 * callbackId in a callback that reports through the shared JsCallbackSender. Requests end in an
 * error, a "request" for the JavaScript side to perform, or direct bytes tagged "certificate" or
 * "license". Responses end in an error or untagged bytes. Bytes cross over Base64 encoded, and
 * nothing here blocks; results reach JavaScript whenever the integration calls back.
 */
package com.valsafen.android.internal.contentprotection;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.valsafen.android.api.contentprotection.CertificateRequestCallback;
import com.valsafen.android.api.contentprotection.CertificateResponseCallback;
import com.valsafen.android.api.contentprotection.ContentProtectionIntegration;
import com.valsafen.android.api.contentprotection.LicenseRequestCallback;
import com.valsafen.android.api.contentprotection.LicenseResponseCallback;
import com.valsafen.android.api.contentprotection.Request;
import com.valsafen.android.api.contentprotection.Response;
import com.valsafen.android.internal.callback.ErrorType;
import com.valsafen.android.internal.callback.JsCallbackSender;
import com.valsafen.android.internal.util.gson.GsonProvider;

public class ContentProtectionUpwardBridge {

    private final ContentProtectionIntegration integration;
    private final JsCallbackSender callbackHandler;

    public ContentProtectionUpwardBridge(ContentProtectionIntegration integration, JsCallbackSender callbackHandler) {
        this.integration = integration;
        this.callbackHandler = callbackHandler;
    }

    @org.xwalk.core.JavascriptInterface
    @JavascriptInterface
    public void onCertificateRequest(String theoRequestJson, final int callbackId) {
        Request theoRequest = GsonProvider.fromJson(theoRequestJson, Request.class);
        integration.onCertificateRequest(theoRequest, new CertificateRequestCallback() {
            @Override
            public void error(Throwable throwable) {
                // The error type is always UNKNOWN and only the throwable's message crosses over.
                callbackHandler.error(callbackId, ErrorType.UNKNOWN, throwable.getMessage());
            }

            @Override
            public void request(Request theoRequest) {
                // The integration's possibly modified request is serialised back to JSON for the
                // JavaScript side to send.
                callbackHandler.handle(callbackId, "request", GsonProvider.toJson(theoRequest));
            }

            @Override
            public void respond(byte[] bytes) {
                // Base64.DEFAULT inserts line breaks into long output, so the JavaScript side must
                // decode tolerantly.
                callbackHandler.handle(callbackId, "certificate", Base64.encodeToString(bytes, Base64.DEFAULT));
            }
        });
    }

    @org.xwalk.core.JavascriptInterface
    @JavascriptInterface
    public void onCertificateResponse(String theoResponseJson, final int callbackId) {
        Response theoResponse = GsonProvider.fromJson(theoResponseJson, Response.class);
        integration.onCertificateResponse(theoResponse, new CertificateResponseCallback() {
            @Override
            public void error(Throwable throwable) {
                callbackHandler.error(callbackId, ErrorType.UNKNOWN, throwable.getMessage());
            }

            @Override
            public void respond(byte[] bytes) {
                // No tag here, unlike the request paths, because a response can only end in bytes
                // or an error.
                callbackHandler.handle(callbackId, Base64.encodeToString(bytes, Base64.DEFAULT));
            }
        });
    }

    @org.xwalk.core.JavascriptInterface
    @JavascriptInterface
    public void onLicenseRequest(String theoRequestJson, final int callbackId) {
        // Same shape as onCertificateRequest, with "license" as the tag for direct bytes.
        Request theoRequest = GsonProvider.fromJson(theoRequestJson, Request.class);
        integration.onLicenseRequest(theoRequest, new LicenseRequestCallback() {
            @Override
            public void error(Throwable throwable) {
                callbackHandler.error(callbackId, ErrorType.UNKNOWN, throwable.getMessage());
            }

            @Override
            public void request(Request theoRequest) {
                callbackHandler.handle(callbackId, "request", GsonProvider.toJson(theoRequest));
            }

            @Override
            public void respond(byte[] bytes) {
                callbackHandler.handle(callbackId, "license", Base64.encodeToString(bytes, Base64.DEFAULT));
            }
        });
    }

    @org.xwalk.core.JavascriptInterface
    @JavascriptInterface
    public void onLicenseResponse(final String theoResponseJson, final int callbackId) {
        // Same shape as onCertificateResponse, for license responses.
        Response theoResponse = GsonProvider.fromJson(theoResponseJson, Response.class);
        integration.onLicenseResponse(theoResponse, new LicenseResponseCallback() {
            @Override
            public void error(Throwable throwable) {
                callbackHandler.error(callbackId, ErrorType.UNKNOWN, throwable.getMessage());
            }

            @Override
            public void respond(byte[] bytes) {
                callbackHandler.handle(callbackId, Base64.encodeToString(bytes, Base64.DEFAULT));
            }
        });
    }
}
