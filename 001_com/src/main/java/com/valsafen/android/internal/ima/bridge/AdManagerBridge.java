/*
 * Connects the page-side ad manager API to ImaController in both directions. JavaScript calls
 * control methods, most of them deferred through ThreadUtils.postToMainThread, while onAdEvent and
 * onAdErrorEvent push events back as scripts on the imaAndroidEventHandler object. Event handling
 * keeps state across calls: the ad from the latest LOADED event, and a flag marking that LOADED
 * arrived with no STARTED since. When the player reports onEnded while that flag is still set, the
 * bridge emits the completion events itself, so the page still sees the ad finish.
 */
package com.valsafen.android.internal.ima.bridge;

import android.webkit.JavascriptInterface;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.valsafen.android.internal.ima.controller.ImaController;
import com.valsafen.android.internal.source.ads.AdData;
import com.valsafen.android.internal.source.ads.AdErrorData;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.ThreadUtils;
import com.valsafen.android.internal.util.gson.GsonProvider;

public class AdManagerBridge implements VideoAdPlayer.VideoAdPlayerCallback {

    public static final String IMA_AD_MANAGER_BRIDGE = "imaAdManagerBridge";
    public static final String IMA_EVENT_HANDLER_BRIDGE = "imaAndroidEventHandler";

    private final ImaController imaController;
    /**
     * A value of -1 means no value has been read yet; start resets it to this.
     */
    private double currentRemainingTime = -1d;
    /**
     * Set by a LOADED event and cleared by COMPLETED and by start. It is sent as the ad payload of
     * every forwarded event.
     */
    private Ad currentAd = null;
    private JavaScriptBridge javaScript;
    /**
     * True from LOADED until STARTED, COMPLETED or an ad error; onEnded checks it.
     */
    private boolean noStartedEventAfterLoad;

    public AdManagerBridge(ImaController imaController, JavaScriptBridge javaScript) {
        this.imaController = imaController;
        this.javaScript = javaScript;
    }

    // Emits the completion events for an ad that ended without a STARTED event.
    private void playCompletionSequence() {
        noStartedEventAfterLoad = false;
        // COMPLETED goes out with the stored ad, and then onAdEvent sets currentAd to null, so the
        // two later events carry a null ad. For example, a loaded ad A gives complete(A), then
        // contentResumeRequested(null), then allAdsCompleted(null).
        onAdEvent(AdEvent.AdEventType.COMPLETED.name(), currentAd);
        try {
            // Each sleep blocks the running thread for 50 ms between events. An interrupt is
            // swallowed and the sequence continues.
            Thread.sleep(50);
        } catch (Exception e) {
        }
        onAdEvent(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED.name(), currentAd);
        try {
            Thread.sleep(50);
        } catch (Exception e) {
        }
        onAdEvent(AdEvent.AdEventType.ALL_ADS_COMPLETED.name(), currentAd);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void destroy() {
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                imaController.destroyAdManager();
            }
        });
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getCuePoints() {
        // Unlike the control methods, the getters read ImaController directly on the calling
        // JavaScript thread and return JSON text.
        return GsonProvider.toJson(imaController.getCuePoints());
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getCurrentAd() {
        // Returns null instead of a JSON string when no ad is stored, for example before the first
        // LOADED or after COMPLETED.
        return currentAd != null ? GsonProvider.toJson(new AdData(currentAd)) : null;
    }

    // Requests a fresh value on the main thread and returns the last known one.
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public double getRemainingTime() {
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                currentRemainingTime = imaController.getRemainingTime();
            }
        });
        return currentRemainingTime;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public double getVolume() {
        return imaController.getVolume();
    }

    public void onAdErrorEvent(AdError adError) {
        // Clearing the flag stops a later onEnded from reporting the failed ad as completed.
        noStartedEventAfterLoad = false;
        javaScript.execute(IMA_EVENT_HANDLER_BRIDGE + ".onAdErrorEvent("
                + GsonProvider.toJson(new AdErrorData(adError))
                + ");");
    }

    public void onAdEvent(String type, Ad ad) {
        // The type must be non-null, because the string switch in EventNameMapper throws on null.
        // It must also be upper case to be forwarded, because the mapping matches exactly while
        // the checks below ignore case. Names with no mapping still update state but send no
        // script.
        String jsEventName = EventNameMapper.toJsEventName(type);
        if (type.equalsIgnoreCase(AdEvent.AdEventType.LOADED.name())) {
            // The ad is stored before the forwarding step below, so the 'loaded' event already
            // carries it.
            noStartedEventAfterLoad = true;
            currentAd = ad;
        }
        if (type.equalsIgnoreCase(AdEvent.AdEventType.STARTED.name())) {
            noStartedEventAfterLoad = false;
            // A synthetic adCanPlay event is sent just before 'start', and both carry the stored
            // ad.
            String adCanPlayName = EventNameMapper.toJsEventName("AD_CAN_PLAY");
            javaScript.execute(IMA_EVENT_HANDLER_BRIDGE
                    + ".onAdEvent('" + adCanPlayName + "',"
                    + (currentAd != null ? GsonProvider.toJson(new AdData(currentAd)) : "null")
                    + ", null);");
        }
        if (jsEventName != null) {
            // Example: STARTED with a stored ad produces
            // imaAndroidEventHandler.onAdEvent('start',{...}, null); and the third argument is
            // always null.
            javaScript.execute(IMA_EVENT_HANDLER_BRIDGE
                    + ".onAdEvent('" + jsEventName + "',"
                    + (currentAd != null ? GsonProvider.toJson(new AdData(currentAd)) : "null")
                    + ", null);");
        }
        // The ad is cleared after forwarding, so 'complete' still carries it; later events send
        // null until the next LOADED.
        if (type.equalsIgnoreCase(AdEvent.AdEventType.COMPLETED.name())) {
            noStartedEventAfterLoad = false;
            currentAd = null;
        }
    }

    @Override
    public void onAdProgress(AdMediaInfo adMediaInfo, VideoProgressUpdate videoProgressUpdate) {
    }

    @Override
    public void onBuffering(AdMediaInfo adMediaInfo) {
    }

    @Override
    public void onEnded(AdMediaInfo adMediaInfo) {
        // Only an ad that loaded but never started reaches here. For that ad,
        // playCompletionSequence supplies the missing events.
        if (noStartedEventAfterLoad) {
            ThreadUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    playCompletionSequence();
                }
            });
        }
    }

    @Override
    public void onContentComplete() {
    }

    @Override
    public void onError(AdMediaInfo adMediaInfo) {
    }

    @Override
    public void onLoaded(AdMediaInfo adMediaInfo) {
    }

    @Override
    public void onPause(AdMediaInfo adMediaInfo) {
    }

    @Override
    public void onPlay(AdMediaInfo adMediaInfo) {
    }

    @Override
    public void onResume(AdMediaInfo adMediaInfo) {
    }

    @Override
    public void onVolumeChanged(AdMediaInfo adMediaInfo, int i) {
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void pause() {
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                imaController.pauseAdManager();
            }
        });
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void resume() {
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                imaController.resumeAdManager();
            }
        });
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void setVolume(double volume) {
        // Runs directly on the calling thread, unlike the control methods, and narrows the
        // JavaScript number to float.
        imaController.setVolume((float) volume);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void skip() {
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                imaController.skip();
            }
        });
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void start() {
        // Reset state
        currentRemainingTime = -1d;
        // Done at once on the calling thread instead of in the posted task, so getCurrentAd and
        // getRemainingTime stop returning the previous run's values immediately.
        currentAd = null;
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                imaController.startAdManager();
            }
        });
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void stop() {
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                imaController.stopAdManager();
            }
        });
    }
}
