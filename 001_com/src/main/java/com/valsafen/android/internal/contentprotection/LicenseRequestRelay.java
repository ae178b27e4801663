package com.valsafen.android.internal.contentprotection;

import com.valsafen.android.api.contentprotection.LicenseRequestCallback;
import com.valsafen.android.api.contentprotection.Request;
import com.valsafen.android.api.contentprotection.Response;
import com.valsafen.android.internal.util.ResultHolder;

import java.io.IOException;

/**
 * License counterpart of CertificateRequestRelay: sends the request and shows the response to the
 * integration, whose answer (through LicenseResponseRelay) is stored.
 */
class LicenseRequestRelay implements LicenseRequestCallback {

    final ContentProtectionDrmCallback drmCallback;
    final ResultHolder resultHolder;

    LicenseRequestRelay(ContentProtectionDrmCallback drmCallback, ResultHolder resultHolder) {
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
            // Same order as the certificate path: send, then notify the integration.
            final Response response = drmCallback.sendRequest(request);
            drmCallback.contentProtectionIntegration.onLicenseResponse(response, new LicenseResponseRelay(this));
        } catch (IOException e) {
            resultHolder.setException(e);
        }
    }

    @Override
    public void respond(byte[] bytes) {
        resultHolder.setResult(bytes);
    }

}
