/*
 * Plays ads through the native Google IMA SDK on a VideoView inside a FrameLayout that is laid
 * full-size over the given parent and stays hidden until show is called. The constructor only
 * registers the three bridges; setupDisplayContainer builds the ad player, display container and
 * loader together, and requestAds then needs that loader. IMA answers a request asynchronously:
 * loader errors and the new AdsManager arrive through the listeners set up in
 * setupDisplayContainer, and attachAdsManager wires the manager's ad and error events to the ad
 * manager bridge. startAdManager initialises that manager with the render settings of the last
 * request and starts it. Each destroy method nulls what it frees, so a later setup builds fresh
 * pieces.
 */
package com.valsafen.android.internal.ima.controller;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.valsafen.android.api.ui.UIConfiguration;
import com.valsafen.android.internal.ima.bridge.AdDisplayContainerBridge;
import com.valsafen.android.internal.ima.bridge.AdManagerBridge;
import com.valsafen.android.internal.ima.bridge.AdsLoaderBridge;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the page's ads with the native Google IMA SDK: the page's ad code drives it through the
 * three injected bridges (ads loader, ad manager, display container) and gets IMA's events back
 * through them. Ads play in a VideoView laid over the player.
 */
public class ImaController {

    private final Context context;
    private final FrameLayout adContainer;
    private final AdsLoaderBridge adsLoaderBridge;
    private final AdManagerBridge adManagerBridge;
    private final ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
    private final UIConfiguration uiConfiguration;

    /**
     * adVideoPlayer, adDisplayContainer and adsLoader are created together by
     * setupDisplayContainer; adsManager comes later from IMA's loaded callback, and
     * renderingSettings from each requestAds.
     */
    private AdVideoPlayer adVideoPlayer;
    private AdDisplayContainer adDisplayContainer;
    private AdsLoader adsLoader;
    private AdsManager adsManager;
    private AdsRenderingSettings renderingSettings;
    /**
     * True from IMA's CONTENT_PAUSE_REQUESTED until a resume, all-ads-completed, manager error,
     * stopAdManager or destroyAdManager clears it.
     */
    private boolean adDisplayed;
    /**
     * Applied as both MediaPlayer channel levels; kept here so a player prepared later starts at
     * the last level set.
     */
    private float volume = 1f;

    public ImaController(PlayerImpl player, ViewGroup parent, UIConfiguration uiConfiguration) {
        this.context = parent.getContext();
        this.uiConfiguration = uiConfiguration;
        this.adContainer = new FrameLayout(context);
        // It is added after the parent's current children, so by default it draws on top of them
        // once shown.
        this.adContainer.setVisibility(View.GONE);
        parent.addView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        JavaScriptBridge javaScript = player.getJavaScript();
        this.adsLoaderBridge = new AdsLoaderBridge(this, javaScript);
        this.adManagerBridge = new AdManagerBridge(this, javaScript);
        // Each bridge registers under its own class's name constant; the display container bridge
        // is registered but not kept in a field.
        javaScript.addJavaScriptInterface(adsLoaderBridge, AdsLoaderBridge.IMA_ADS_LOADER_BRIDGE);
        javaScript.addJavaScriptInterface(adManagerBridge, AdManagerBridge.IMA_AD_MANAGER_BRIDGE);
        javaScript.addJavaScriptInterface(new AdDisplayContainerBridge(this, javaScript), AdDisplayContainerBridge.IMA_DISPLAY_CONTAINER_BRIDGE);
    }

    public boolean isAdDisplayed() {
        return adDisplayed;
    }

    public void setupDisplayContainer() {
        adVideoPlayer = new AdVideoPlayer(context);
        adContainer.addView(adVideoPlayer.videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The ad manager bridge receives the VideoView's loaded, play, pause, ended and error
        // callbacks.
        adVideoPlayer.addCallback(adManagerBridge);
        // IMA draws its ad UI into adContainer and plays the ad media through adVideoPlayer.
        adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(adContainer, adVideoPlayer);
        ImaSdkSettings settings = sdkFactory.createImaSdkSettings();
        // The player's language (its UI configuration) is the language of the ads' UI.
        if (uiConfiguration != null && uiConfiguration.getLanguage() != null) {
            settings.setLanguage(uiConfiguration.getLanguage());
        }
        // The settings object carries the language set above into every ad this loader requests.
        adsLoader = sdkFactory.createAdsLoader(context, settings, adDisplayContainer);
        adsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
            @Override
            public void onAdError(AdErrorEvent event) {
                adsLoaderBridge.onAdsLoaderError(event.getError());
            }
        });
        adsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
            @Override
            public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
                attachAdsManager(event.getAdsManager());
            }
        });
    }

    /**
     * Stores the manager IMA produced for a request and hooks its events before telling the loader
     * bridge, so the manager is fully wired when the bridge learns of it.
     */
    private void attachAdsManager(AdsManager manager) {
        adsManager = manager;
        adsManager.addAdEventListener(new AdEvent.AdEventListener() {
            @Override
            public void onAdEvent(AdEvent event) {
                // Every ad event, these included, is forwarded to the bridge by its enum name
                // after adDisplayed is updated.
                if (event.getType() == AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED) {
                    adDisplayed = true;
                } else if (event.getType() == AdEvent.AdEventType.CONTENT_RESUME_REQUESTED
                        || event.getType() == AdEvent.AdEventType.ALL_ADS_COMPLETED) {
                    adDisplayed = false;
                }
                adManagerBridge.onAdEvent(event.getType().name(), event.getAd());
            }
        });
        adsManager.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
            @Override
            public void onAdError(AdErrorEvent event) {
                // A manager error ends the displayed state before the bridge hears of it.
                adDisplayed = false;
                adManagerBridge.onAdErrorEvent(event.getError());
            }
        });
        adsLoaderBridge.onAdsLoaderLoaded();
    }

    /**
     * The request: {"adTagUrl": ...} or {"adsResponse": ...}; the render settings:
     * {"mimeTypes": [...], "bitrate": kbps} (each optional).
     */
    public void requestAds(String requestJson, String renderSettingsJson) {
        JsonObjectWrapper request = new JsonObjectWrapper(requestJson);
        AdsRequest adsRequest = sdkFactory.createAdsRequest();
        // Both keys may be present and both are then set; with neither, the request carries no ad
        // source.
        if (request.has("adTagUrl")) {
            adsRequest.setAdTagUrl(request.getString("adTagUrl"));
        }
        if (request.has("adsResponse")) {
            adsRequest.setAdsResponse(request.getString("adsResponse"));
        }
        // Rebuilt on every request, so settings never carry over from an earlier one; a null
        // argument or the text "null" leaves IMA's defaults.
        renderingSettings = sdkFactory.createAdsRenderingSettings();
        if (renderSettingsJson != null && !renderSettingsJson.equals("null")) {
            JsonObjectWrapper settings = new JsonObjectWrapper(renderSettingsJson);
            if (settings.has("bitrate")) {
                renderingSettings.setBitrateKbps(settings.getInt("bitrate"));
            }
            if (settings.has("mimeTypes")) {
                List<String> mimeTypes = new ArrayList<>();
                for (int i = 0; i < settings.getJSONArray("mimeTypes").length(); i++) {
                    mimeTypes.add(settings.getJSONArray("mimeTypes").optString(i));
                }
                renderingSettings.setMimeTypes(mimeTypes);
            }
        }
        // adsLoader is used without a null check, so setupDisplayContainer must have run; results
        // come back only through the loader's listeners.
        adsLoader.requestAds(adsRequest);
    }

    public void contentComplete() {
        if (adsLoader != null) {
            adsLoader.contentComplete();
        }
    }

    public void startAdManager() {
        if (adsManager != null) {
            // Uses the render settings of the most recent requestAds; without any request they are
            // still null.
            adsManager.init(renderingSettings);
            adsManager.start();
        }
    }

    public void stopAdManager() {
        if (adsManager != null) {
            // Only the current break is dropped; the manager stays, unlike in destroyAdManager.
            adsManager.discardAdBreak();
        }
        adDisplayed = false;
    }

    public void pauseAdManager() {
        if (adsManager != null) {
            adsManager.pause();
        }
    }

    public void resumeAdManager() {
        if (adsManager != null) {
            adsManager.resume();
        }
    }

    public void destroyAdManager() {
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
        adDisplayed = false;
    }

    /**
     * The VideoView is stopped and taken out of adContainer, so a later setupDisplayContainer adds
     * a fresh one rather than a second view beside the old.
     */
    public void destroyDisplayContainer() {
        if (adDisplayContainer != null) {
            adDisplayContainer.destroy();
            adDisplayContainer = null;
        }
        if (adVideoPlayer != null) {
            adVideoPlayer.release();
            adContainer.removeView(adVideoPlayer.videoView);
            adVideoPlayer = null;
        }
    }

    public void destroyAdsLoader() {
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
        }
    }

    public void show() {
        adContainer.setVisibility(View.VISIBLE);
    }

    public void hide() {
        adContainer.setVisibility(View.GONE);
    }

    public void skip() {
        if (adsManager != null) {
            adsManager.skip();
        }
    }

    public List<Float> getCuePoints() {
        // With no manager a new empty list is returned.
        return adsManager != null ? adsManager.getAdCuePoints() : new ArrayList<Float>();
    }

    /**
     * Seconds left in the current ad; -1 when no ad plays.
     */
    public double getRemainingTime() {
        if (adsManager == null) {
            return -1d;
        }
        VideoProgressUpdate progress = adsManager.getAdProgress();
        if (progress == null || progress.getDurationMs() <= 0) {
            return -1d;
        }
        // For example, a 30000 ms ad at 12500 ms leaves (30000 - 12500) / 1000 = 17.5 seconds; a
        // missing progress or one without a positive duration gives -1.
        return (progress.getDurationMs() - progress.getCurrentTimeMs()) / 1000d;
    }

    public float getVolume() {
        return volume;
    }

    /**
     * Stored first so a player prepared later picks it up in onPrepared; only an already prepared
     * player is changed now.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (adVideoPlayer != null) {
            adVideoPlayer.setVolume(volume);
        }
    }

    /**
     * The ad player that IMA drives: a VideoView.
     */
    private class AdVideoPlayer implements VideoAdPlayer {

        /**
         * Package-visible so the controller can add it to and remove it from adContainer.
         */
        final VideoView videoView;
        private final List<VideoAdPlayerCallback> callbacks = new ArrayList<>();
        /**
         * The ad last given to loadAd; prepared, completion and error callbacks report it, while
         * play and pause report the ad IMA passes in.
         */
        private AdMediaInfo current;
        /**
         * Set only once the VideoView is prepared and cleared on release, so volume changes before
         * preparation are stored and applied in onPrepared.
         */
        private MediaPlayer mediaPlayer;

        AdVideoPlayer(Context context) {
            videoView = new VideoView(context);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer = mp;
                    mp.setVolume(volume, volume);
                    for (VideoAdPlayerCallback callback : callbacks) {
                        callback.onLoaded(current);
                    }
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    for (VideoAdPlayerCallback callback : callbacks) {
                        callback.onEnded(current);
                    }
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    for (VideoAdPlayerCallback callback : callbacks) {
                        callback.onError(current);
                    }
                    // Returning true marks the error as handled, so the VideoView does not go on
                    // to call the completion listener, which would also report onEnded.
                    return true;
                }
            });
        }

        void setVolume(float volume) {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(volume, volume);
            }
        }

        @Override
        public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
            current = adMediaInfo;
            // Setting the URI starts preparation; IMA hears onLoaded only when that finishes.
            videoView.setVideoURI(Uri.parse(adMediaInfo.getUrl()));
        }

        @Override
        public void playAd(AdMediaInfo adMediaInfo) {
            videoView.start();
            for (VideoAdPlayerCallback callback : callbacks) {
                callback.onPlay(adMediaInfo);
            }
        }

        @Override
        public void pauseAd(AdMediaInfo adMediaInfo) {
            videoView.pause();
            for (VideoAdPlayerCallback callback : callbacks) {
                callback.onPause(adMediaInfo);
            }
        }

        @Override
        public void stopAd(AdMediaInfo adMediaInfo) {
            // Unlike play and pause, a stop is not reported to any callback.
            videoView.stopPlayback();
        }

        @Override
        public void release() {
            videoView.stopPlayback();
            mediaPlayer = null;
        }

        @Override
        public void addCallback(VideoAdPlayerCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(VideoAdPlayerCallback callback) {
            callbacks.remove(callback);
        }

        @Override
        public VideoProgressUpdate getAdProgress() {
            // Not ready until an ad is loaded and the VideoView knows a positive duration;
            // position and duration are in milliseconds.
            if (current == null || videoView.getDuration() <= 0) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            return new VideoProgressUpdate(videoView.getCurrentPosition(), videoView.getDuration());
        }

        @Override
        public int getVolume() {
            // IMA reads volume on a 0 to 100 scale, so 0.5 becomes 50; the cast truncates, so
            // 0.999 becomes 99.
            return (int) (volume * 100);
        }
    }
}
