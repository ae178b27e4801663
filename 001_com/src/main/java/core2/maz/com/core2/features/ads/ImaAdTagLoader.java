package core2.maz.com.core2.features.ads;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An ExoPlayer ads loader over the IMA SDK: it requests the ad tag of the media item, lets the
 * content play meanwhile, and when IMA asks for an ad break pauses the content player and plays
 * the ad media in a player of its own, shown over the content in the ad view group.
 */
class ImaAdTagLoader implements AdsLoader, com.google.ads.interactivemedia.v3.api.AdsLoader.AdsLoadedListener,
        AdErrorEvent.AdErrorListener, AdEvent.AdEventListener {

    private static final String TAG = "ImaAdTagLoader";

    private final Context context;
    private final ExoPlayerManager.OnAdLoaderListener listener;
    private final ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
    private final AdMediaPlayer adMediaPlayer = new AdMediaPlayer();
    private Player player;
    private com.google.ads.interactivemedia.v3.api.AdsLoader imaAdsLoader;
    private AdsManager adsManager;
    private ViewGroup adViewGroup;

    ImaAdTagLoader(Context context, ExoPlayerManager.OnAdLoaderListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void setPlayer(Player player) {
        this.player = player;
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
        // The ad media is played by the loader's own player, which plays any type.
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId, AdViewProvider adViewProvider, EventListener eventListener) {
        // The content plays without ad groups; IMA breaks pause it instead.
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
        if (imaAdsLoader != null) {
            return;
        }
        adViewGroup = adViewProvider.getAdViewGroup();
        AdDisplayContainer container = ImaSdkFactory.createAdDisplayContainer(adViewGroup, adMediaPlayer);
        imaAdsLoader = sdkFactory.createAdsLoader(context, sdkFactory.createImaSdkSettings(), container);
        imaAdsLoader.addAdsLoadedListener(this);
        imaAdsLoader.addAdErrorListener(this);
        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagDataSpec.uri.toString());
        request.setContentProgressProvider(() -> {
            if (player == null || player.getDuration() == C.TIME_UNSET) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            return new VideoProgressUpdate(player.getCurrentPosition(), player.getDuration());
        });
        imaAdsLoader.requestAds(request);
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
        if (adsManager != null) {
            adsManager.pause();
        }
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup, IOException exception) {
        Log.e(TAG, "ad media failed", exception);
    }

    @Override
    public void release() {
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
        if (imaAdsLoader != null) {
            imaAdsLoader.removeAdsLoadedListener(this);
            imaAdsLoader.removeAdErrorListener(this);
            imaAdsLoader.release();
            imaAdsLoader = null;
        }
        adMediaPlayer.release();
        player = null;
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
        adsManager = event.getAdsManager();
        adsManager.addAdEventListener(this);
        adsManager.addAdErrorListener(this);
        adsManager.init();
    }

    @Override
    public void onAdEvent(AdEvent event) {
        switch (event.getType()) {
            case LOADED:
                adsManager.start();
                break;
            case CONTENT_PAUSE_REQUESTED:
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                listener.onPlay();
                break;
            case CONTENT_RESUME_REQUESTED:
                resumeContent();
                break;
            case ALL_ADS_COMPLETED:
                if (adsManager != null) {
                    adsManager.destroy();
                    adsManager = null;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdError(AdErrorEvent event) {
        Log.e(TAG, "ad error: " + event.getError().getMessage());
        resumeContent();
    }

    private void resumeContent() {
        adMediaPlayer.hide();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        listener.onEnded();
    }

    /** Plays the ad media that IMA hands over, in a view over the content. */
    private class AdMediaPlayer implements VideoAdPlayer, Player.Listener {

        private final List<VideoAdPlayerCallback> callbacks = new ArrayList<>();
        private ExoPlayer adPlayer;
        private StyledPlayerView adView;
        private AdMediaInfo adMediaInfo;

        @Override
        public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
            this.adMediaInfo = adMediaInfo;
            if (adPlayer == null) {
                adPlayer = new ExoPlayer.Builder(context).build();
                adPlayer.addListener(this);
                adView = new StyledPlayerView(context);
                adView.setUseController(false);
                adView.setPlayer(adPlayer);
            }
            if (adView.getParent() == null && adViewGroup != null) {
                adViewGroup.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            adPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(adMediaInfo.getUrl())));
            adPlayer.prepare();
        }

        @Override
        public void playAd(AdMediaInfo adMediaInfo) {
            if (adPlayer == null) {
                return;
            }
            adPlayer.setPlayWhenReady(true);
            for (VideoAdPlayerCallback callback : new ArrayList<>(callbacks)) {
                callback.onPlay(adMediaInfo);
            }
        }

        @Override
        public void pauseAd(AdMediaInfo adMediaInfo) {
            if (adPlayer == null) {
                return;
            }
            adPlayer.setPlayWhenReady(false);
            for (VideoAdPlayerCallback callback : new ArrayList<>(callbacks)) {
                callback.onPause(adMediaInfo);
            }
        }

        @Override
        public void stopAd(AdMediaInfo adMediaInfo) {
            if (adPlayer != null) {
                adPlayer.stop();
            }
            hide();
        }

        @Override
        public void release() {
            if (adPlayer != null) {
                adPlayer.removeListener(this);
                adPlayer.release();
                adPlayer = null;
            }
            hide();
            adView = null;
        }

        void hide() {
            if (adView != null && adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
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
            if (adPlayer == null || adPlayer.getDuration() == C.TIME_UNSET) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            return new VideoProgressUpdate(adPlayer.getCurrentPosition(), adPlayer.getDuration());
        }

        @Override
        public int getVolume() {
            return adPlayer == null ? 0 : (int) (adPlayer.getVolume() * 100);
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            for (VideoAdPlayerCallback callback : new ArrayList<>(callbacks)) {
                if (playbackState == Player.STATE_READY) {
                    callback.onLoaded(adMediaInfo);
                } else if (playbackState == Player.STATE_BUFFERING) {
                    callback.onBuffering(adMediaInfo);
                } else if (playbackState == Player.STATE_ENDED) {
                    callback.onEnded(adMediaInfo);
                }
            }
        }

        @Override
        public void onPlayerError(com.google.android.exoplayer2.PlaybackException error) {
            for (VideoAdPlayerCallback callback : new ArrayList<>(callbacks)) {
                callback.onError(adMediaInfo);
            }
        }
    }
}
