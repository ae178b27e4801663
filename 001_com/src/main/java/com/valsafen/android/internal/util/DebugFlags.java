package com.valsafen.android.internal.util;

/**
 * Switches for debugging the SDK. All off in a release.
 */
public class DebugFlags {

    /**
     * Routes the player to the custom (Crosswalk) WebView whatever the system WebView is.
     */
    public static final boolean FORCE_XWALK = false;

    private DebugFlags() {
    }
}
