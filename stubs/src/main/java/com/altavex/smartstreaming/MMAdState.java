/*
 * Stand-in for the AltaVex SmartStreaming SDK's MMAdState (the SDK is not served by any registry).
 * AltaVex is a playback analytics service: this stand-in keeps what it is given locally and sends nothing.
 */
package com.altavex.smartstreaming;

public enum MMAdState {
    AD_REQUEST,
    AD_IMPRESSION,
    AD_STARTED,
    AD_PLAYING,
    AD_PAUSED,
    AD_RESUMED,
    AD_FIRST_QUARTILE,
    AD_MIDPOINT,
    AD_THIRD_QUARTILE,
    AD_COMPLETED
}
