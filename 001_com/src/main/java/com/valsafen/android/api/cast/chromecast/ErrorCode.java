package com.valsafen.android.api.cast.chromecast;

/**
 * The error codes of the cast sender in the page; CastErrorFactory looks them up by name.
 */
public enum ErrorCode {

    CANCEL,
    TIMEOUT,
    API_NOT_INITIALIZED,
    INVALID_PARAMETER,
    EXTENSION_NOT_COMPATIBLE,
    EXTENSION_MISSING,
    RECEIVER_UNAVAILABLE,
    SESSION_ERROR,
    CHANNEL_ERROR,
    LOAD_MEDIA_FAILED

}
