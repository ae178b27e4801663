/*
 * Engine-neutral view that hosts the player page. It loads pages, runs scripts, exposes Java
 * objects to JS, and handles visibility and lifecycle. getAsView may throw ViewDetachedException
 * once the view is gone.
 */
package com.valsafen.android.internal.webview;

import android.view.View;
import android.webkit.ValueCallback;

import com.valsafen.android.internal.ViewDetachedException;

public interface PlayerWebView {

    void addJavascriptInterface(Object jsInterface, String identifier);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    View getAsView() throws ViewDetachedException;

    String getUserAgentString();

    WebViewBridge getWebViewHelper();

    void hide();

    void loadUrl(String url);

    void onDestroy();

    void onResume();

    void show();
}
