package com.valsafen.android.api.settings;

public interface WebViewSettings {
    void forceCustomWebView(boolean force);
    boolean isCustomWebViewForced();
}
