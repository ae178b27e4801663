package com.valsafen.android.api.cast.chromecast;

public enum PlayerCastState {
    UNAVAILABLE, CONNECTED, CONNECTING, AVAILABLE;
}
