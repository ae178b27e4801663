/*
 * Records whether the caller wants to force the custom web view, but reports it as forced only
 * when XWalkWebView.XWALK_IN_BUILD is also true.
 */
package com.valsafen.android.internal.settings;

import com.valsafen.android.api.settings.WebViewSettings;
import com.valsafen.android.internal.webview.XWalkWebView;

public class WebViewSettingsImpl implements WebViewSettings {

    private boolean useCustomWebView = false;

    @Override
    public void forceCustomWebView(boolean force) {
        this.useCustomWebView = force;
    }

    @Override
    public boolean isCustomWebViewForced() {
        // Forcing with true still yields false when the build flag is false.
        return XWalkWebView.XWALK_IN_BUILD && this.useCustomWebView;
    }
}
