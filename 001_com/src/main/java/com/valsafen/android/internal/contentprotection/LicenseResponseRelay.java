/*
 * License counterpart of CertificateResponseRelay: the integration's answer to a license response,
 * bytes or error, lands in the ResultHolder of the LicenseRequestRelay that created it, ending
 * executeKeyRequest's wait.
 */
package com.valsafen.android.internal.contentprotection;

import com.valsafen.android.api.contentprotection.LicenseResponseCallback;

class LicenseResponseRelay implements LicenseResponseCallback {

    final LicenseRequestRelay requestRelay;

    LicenseResponseRelay(LicenseRequestRelay requestRelay) {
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
