package com.valsafen.android.api.ads;

/**
 * Whether Google IMA ads play through the native IMA SDK or through the page's IMA script.
 */
public class GoogleImaConfiguration {

    private final boolean useNativeIma;

    public GoogleImaConfiguration(boolean useNativeIma) {
        this.useNativeIma = useNativeIma;
    }

    public boolean usingNativeIma() {
        return useNativeIma;
    }
}
