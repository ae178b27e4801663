package com.valsafen.android.api.contentprotection;

/**
 * The key systems that a content protection integration can be registered for.
 */
public enum KeySystemId {

    WIDEVINE,
    PLAYREADY,
    FAIRPLAY

}
