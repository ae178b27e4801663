/*
 * Exposes the cast API for one player by wrapping a single Chromecast implementation, built from
 * the supplied bridge, event dispatcher, context and strategy, and forwarding casting status and
 * lifecycle calls to it.
 */
package com.valsafen.android.internal.cast;

import android.content.Context;

import com.valsafen.android.api.cast.Cast;
import com.valsafen.android.api.cast.CastStrategy;
import com.valsafen.android.internal.cast.chromecast.ChromecastImpl;
import com.valsafen.android.internal.event.WebViewEventDispatcher;
import com.valsafen.android.internal.util.JavaScriptBridge;

public class CastController implements Cast {

    private final ChromecastImpl chromecast;

    public CastController(JavaScriptBridge javaScript, WebViewEventDispatcher webViewEventDispatcher, Context context, CastStrategy castStrategy) {
        this.chromecast = new ChromecastImpl(javaScript, webViewEventDispatcher, context, castStrategy);
    }

    @Override
    public ChromecastImpl getChromecast() {
        return chromecast;
    }

    @Override
    public boolean isCasting() {
        return chromecast.isCasting();
    }

    /**
     * Lifecycle hooks only forward to the Chromecast object, which tears down its client bridge
     * and event processors on destroy.
     */
    public void onDestroy() {
        chromecast.onDestroy();
    }

    public void onPause() {
        chromecast.onPause();
    }

    public void onResume() {
        chromecast.onResume();
    }

}
