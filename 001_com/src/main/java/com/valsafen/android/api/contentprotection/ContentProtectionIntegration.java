package com.valsafen.android.api.contentprotection;

/**
 * A custom DRM integration. Each step gets the request or response and must answer its callback
 * once; the defaults pass requests on unchanged and hand on the response body.
 */
public interface ContentProtectionIntegration {

    default void onCertificateRequest(Request request, CertificateRequestCallback callback) {
        callback.request(request);
    }

    default void onCertificateResponse(Response response, CertificateResponseCallback callback) {
        callback.respond(response.getBody());
    }

    default void onLicenseRequest(Request request, LicenseRequestCallback callback) {
        callback.request(request);
    }

    default void onLicenseResponse(Response response, LicenseResponseCallback callback) {
        callback.respond(response.getBody());
    }

}
