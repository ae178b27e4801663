/*
 * Serves one certificate round of ContentProtectionDrmCallback.executeKeyRequest. The integration
 * calls error, request or respond on it, and each path ends by storing either bytes or an
 * exception in the ResultHolder that executeKeyRequest is waiting on.
 */
package com.valsafen.android.internal.contentprotection;

import com.valsafen.android.api.contentprotection.CertificateRequestCallback;
import com.valsafen.android.api.contentprotection.Request;
import com.valsafen.android.api.contentprotection.Response;
import com.valsafen.android.internal.util.ResultHolder;

import java.io.IOException;

/**
 * Sends a certificate request made by the integration and passes the response back to the
 * integration, whose answer (through CertificateResponseRelay) goes to the result holder.
 */
class CertificateRequestRelay implements CertificateRequestCallback {

    /**
     * Used both to send the HTTP request and to reach the integration for the response step.
     */
    final ContentProtectionDrmCallback drmCallback;
    final ResultHolder resultHolder;

    CertificateRequestRelay(ContentProtectionDrmCallback drmCallback, ResultHolder resultHolder) {
        this.drmCallback = drmCallback;
        this.resultHolder = resultHolder;
    }

    @Override
    public void error(Throwable throwable) {
        resultHolder.setException(throwable);
    }

    @Override
    public void request(Request request) {
        try {
            // Only an IOException is caught and stored; any other exception from sending or from
            // the integration propagates to whoever called request.
            final Response response = drmCallback.sendRequest(request);
            drmCallback.contentProtectionIntegration.onCertificateResponse(response, new CertificateResponseRelay(this));
        } catch (IOException e) {
            resultHolder.setException(e);
        }
    }

    @Override
    public void respond(byte[] bytes) {
        // Lets the integration answer directly, without any network round trip.
        resultHolder.setResult(bytes);
    }

}
