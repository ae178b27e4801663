package com.valsafen.android.api.cast;

/**
 * How casting starts: never, when the user asks, or by itself when a session exists.
 */
public enum CastStrategy {

    DISABLED,
    MANUAL,
    AUTO;

}
