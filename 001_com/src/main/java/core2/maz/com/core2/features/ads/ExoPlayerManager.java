package core2.maz.com.core2.features.ads;

import android.app.Activity;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import core2.maz.com.core2.data.model.Menu;

/**
 * The video screen's player helpers: the IMA ads loader of an item, and play/pause.
 */
public class ExoPlayerManager {

    /** Told when an IMA ad break starts (onPlay) and when content takes over again (onEnded). */
    public interface OnAdLoaderListener {
        void onPlay();

        void onEnded();
    }

    private final Activity activity;
    private ImaAdsLoader adsLoader;

    public ExoPlayerManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Whether the item at currentItem started by itself: it is not the one the screen opened
     * with.
     */
    public boolean isAutoPlayCheck(int currentItem, int defaultPosition) {
        return currentItem != defaultPosition;
    }

    /**
     * ExoPlayer's IMA ads loader for the media item's ad tag; the listener hears when an ad break
     * pauses the content and when the content resumes. The previous loader is released.
     */
    public AdsLoader createAdLoader(ExoPlayer player, Menu menu, StyledPlayerView playerView, OnAdLoaderListener listener) {
        release();
        adsLoader = new ImaAdsLoader.Builder(activity).setAdEventListener(event -> {
            if (event.getType() == AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED) listener.onPlay();
            else if (event.getType() == AdEvent.AdEventType.CONTENT_RESUME_REQUESTED) listener.onEnded();
        }).build();
        adsLoader.setPlayer(player);
        return adsLoader;
    }

    /** Takes the ad views off the player view. */
    public void removeAdView(StyledPlayerView playerView) {
        if (playerView.getOverlayFrameLayout() != null) {
            playerView.getOverlayFrameLayout().removeAllViews();
        }
        if (playerView.getAdViewGroup() != null) {
            playerView.getAdViewGroup().removeAllViews();
        }
    }

    public void release() {
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
        }
    }

    public void playPlayer(ExoPlayer player) {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void pausePlayer(ExoPlayer player) {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }
}
