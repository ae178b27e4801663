package com.valsafen.android.api.cast.chromecast;

public interface GlobalChromecast {
    void startSession();
    void stopSession();
}
