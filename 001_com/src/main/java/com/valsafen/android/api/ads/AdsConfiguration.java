package com.valsafen.android.api.ads;

/**
 * How a player view plays ads; not set by the app (null).
 */
public class AdsConfiguration {

    private GoogleImaConfiguration googleImaConfiguration;

    /**
     * The Google IMA setup, or null when the page's own ad handling is used.
     */
    public GoogleImaConfiguration googleImaConfiguration() {
        return googleImaConfiguration;
    }
}
