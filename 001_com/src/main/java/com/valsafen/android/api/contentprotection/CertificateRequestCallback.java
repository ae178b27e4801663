package com.valsafen.android.api.contentprotection;

/**
 * Answers a certificate request step of a content protection integration: exactly one of its methods is called.
 */
public interface CertificateRequestCallback {

    void request(Request request);

    void respond(byte[] response);

    void error(Throwable error);

}
