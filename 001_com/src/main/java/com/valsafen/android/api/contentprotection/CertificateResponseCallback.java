package com.valsafen.android.api.contentprotection;

/**
 * Answers a certificate response step of a content protection integration: exactly one of its methods is called.
 */
public interface CertificateResponseCallback {

    void respond(byte[] response);

    void error(Throwable error);

}
