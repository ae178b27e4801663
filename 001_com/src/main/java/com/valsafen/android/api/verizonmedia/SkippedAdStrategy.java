package com.valsafen.android.api.verizonmedia;

/**
 * What plays of the ads that a seek skips over.
 */
public enum SkippedAdStrategy {

    PLAY_NONE;

}
