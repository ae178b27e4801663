package com.valsafen.android.api.cast.chromecast;

/**
 * The Chromecast session shared by all views.
 */
public interface GlobalChromecast {

    void startSession();

    void stopSession();

}
