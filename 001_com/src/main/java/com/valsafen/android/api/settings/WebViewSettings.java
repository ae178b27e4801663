package com.valsafen.android.api.settings;

/**
 * Which web view the player page runs in.
 */
public interface WebViewSettings {

    void forceCustomWebView(boolean force);

    boolean isCustomWebViewForced();

}
