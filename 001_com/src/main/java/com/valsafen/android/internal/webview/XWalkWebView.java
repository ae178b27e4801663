/*
 * Placeholder PlayerWebView for builds without the XWalk engine. Construction always throws, so no
 * usable instance exists, and every method is an empty body or returns a fixed value: null views,
 * helper and user agent, destroyed true and hidden false.
 */
package com.valsafen.android.internal.webview;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import com.valsafen.android.internal.util.web.WebInterceptor;

public class XWalkWebView implements PlayerWebView {
    /**
     * False in this build, so a check on it reports that the XWalk engine is not included.
     */
    public static Boolean XWALK_IN_BUILD = false;

    /* Stub for builds without the xwalk library; constructing it always fails. */
    public XWalkWebView(Context context,
                        WebViewBridge webViewHelper,
                        WebInterceptor interceptor,
                        boolean allowMixedContent) {
        throw new IllegalStateException("XWalk is not possible When using minapi21 flavor, please use minapi16 flavor ");
    }

    @Override
    public void addJavascriptInterface(Object jsInterface, String identifier) {
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
    }

    @Override
    public View getAsView() {
        return null;
    }

    @Override
    public String getUserAgentString() {
        return null;
    }

    @Override
    public WebViewBridge getWebViewHelper() {
        return null;
    }

    @Override
    public void hide() {
    }

    /**
     * Always reports true, so any check on destroyed state treats this object as unusable.
     */
    public boolean isDestroyed() {
        return true;
    }

    public boolean isHidden() {
        return false;
    }

    public void loadDataWithBaseURL(String baseUrl, String data) {
    }

    @Override
    public void loadUrl(String url) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onResume() {
    }

    public void setChromeDebugEnabled(boolean enabled) {
    }

    @Override
    public void show() {
    }
}
