/*
 * Lets page JavaScript drive the ad loader through ImaController and reports loader results back
 * to the page. Commands from JavaScript are deferred through ThreadUtils.postToMainThread. Results
 * are sent as scripts on the imaAndroidAdsLoaderEventHandler object from whichever thread calls
 * the notify method.
 */
package com.valsafen.android.internal.ima.bridge;

import android.webkit.JavascriptInterface;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.valsafen.android.internal.ima.controller.ImaController;
import com.valsafen.android.internal.source.ads.AdErrorData;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.ThreadUtils;
import com.valsafen.android.internal.util.gson.GsonProvider;

public class AdsLoaderBridge {

    public static final String IMA_ADS_LOADER_BRIDGE = "imaAdsLoaderBridge";
    public static final String IMA_ADSLOADER_EVENT_HANDLER_BRIDGE = "imaAndroidAdsLoaderEventHandler";

    private final ImaController imaController;
    private JavaScriptBridge javaScript;

    public AdsLoaderBridge(ImaController imaController, JavaScriptBridge javaScript) {
        this.imaController = imaController;
        this.javaScript = javaScript;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void contentComplete() {
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                imaController.contentComplete();
            }
        });
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void destroy() {
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                imaController.destroyAdsLoader();
            }
        });
    }

    public void onAdsLoaderError(AdError error) {
        // Sends imaAndroidAdsLoaderEventHandler.onAdsLoaderError({...}); with the error serialized
        // through AdErrorData.
        javaScript.execute(IMA_ADSLOADER_EVENT_HANDLER_BRIDGE + ".onAdsLoaderError("
                + GsonProvider.toJson(new AdErrorData(error))
                + ");");
    }

    public void onAdsLoaderLoaded() {
        // Carries no payload, so the page learns only that loading succeeded.
        javaScript.execute(IMA_ADSLOADER_EVENT_HANDLER_BRIDGE + ".onAdsLoaderLoaded();");
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void requestAds(final String requestJson, final String renderSettingsJson) {
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                imaController.requestAds(requestJson, renderSettingsJson);
            }
        });
    }
}
