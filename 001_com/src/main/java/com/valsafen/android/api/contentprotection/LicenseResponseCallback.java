package com.valsafen.android.api.contentprotection;

/**
 * Answers a license response step of a content protection integration: exactly one of its methods is called.
 */
public interface LicenseResponseCallback {

    void respond(byte[] response);

    void error(Throwable error);

}
