/*
 * Passes the integration's verdict on a certificate response, bytes or error, into the
 * ResultHolder of the CertificateRequestRelay that created it, which ends executeKeyRequest's
 * wait.
 */
package com.valsafen.android.internal.contentprotection;

import com.valsafen.android.api.contentprotection.CertificateResponseCallback;

class CertificateResponseRelay implements CertificateResponseCallback {

    final CertificateRequestRelay requestRelay;

    CertificateResponseRelay(CertificateRequestRelay requestRelay) {
        this.requestRelay = requestRelay;
    }

    @Override
    public void error(Throwable throwable) {
        requestRelay.resultHolder.setException(throwable);
    }

    @Override
    public void respond(byte[] bytes) {
        requestRelay.resultHolder.setResult(bytes);
    }

}
