package com.valsafen.android.api.ads;

/**
 * Whether Google IMA ads play through the native IMA SDK or through the page's IMA script.
 */
public class GoogleImaConfiguration {

    private boolean useNativeIma;

    public boolean usingNativeIma() {
        return useNativeIma;
    }
}
