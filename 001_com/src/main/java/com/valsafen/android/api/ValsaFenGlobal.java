package com.valsafen.android.api;

import android.content.Context;

import com.valsafen.android.api.cast.GlobalCast;
import com.valsafen.android.api.settings.WebViewSettings;
import com.valsafen.android.internal.cast.GlobalCastImpl;
import com.valsafen.android.internal.settings.WebViewSettingsImpl;

/**
 * Settings shared by all player views of the app.
 */
public class ValsaFenGlobal {

    private static ValsaFenGlobal sharedInstance;

    private final WebViewSettings webViewSettings = new WebViewSettingsImpl();

    private ValsaFenGlobal() {
    }

    public static synchronized ValsaFenGlobal getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new ValsaFenGlobal();
        }
        return sharedInstance;
    }

    public WebViewSettings getWebViewSettings() {
        return webViewSettings;
    }

    /** The Cast session that all views share (the views' own casts join it). */
    public GlobalCast getCast() {
        return GlobalCastImpl.getInstance();
    }
}
