package com.valsafen.android.api.cast.chromecast;

/**
 * The state of casting; the page's state name is the constant's name in lower case.
 */
public enum PlayerCastState {

    UNAVAILABLE,
    CONNECTED,
    CONNECTING,
    AVAILABLE;

}
