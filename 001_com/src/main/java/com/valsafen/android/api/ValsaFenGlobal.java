package com.valsafen.android.api;

import android.content.Context;

import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.cast.GlobalCast;
import com.valsafen.android.api.settings.WebViewSettings;
import com.valsafen.android.internal.ValsaFenViewInternal;
import com.valsafen.android.internal.cast.GlobalCastImpl;
import com.valsafen.android.internal.settings.WebViewSettingsImpl;

/**
 * Settings shared by all player views of the app.
 */
public class ValsaFenGlobal {

    private static ValsaFenGlobal sharedInstance;

    private final WebViewSettings webViewSettings = new WebViewSettingsImpl();

    private final Context context;

    private Cache cache;

    private ValsaFenGlobal(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ValsaFenGlobal getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new ValsaFenGlobal(context);
        }
        return sharedInstance;
    }

    /** The offline cache, held by the SDK's global-only page, which the first call builds. */
    public synchronized Cache getCache() {
        if (cache == null) {
            cache = new ValsaFenViewInternal(null, null, context, null, null, true).getStateWrapper().cache;
        }
        return cache;
    }

    public WebViewSettings getWebViewSettings() {
        return webViewSettings;
    }

    /** The Cast session that all views share (the views' own casts join it). */
    public GlobalCast getCast() {
        return GlobalCastImpl.getInstance();
    }
}
