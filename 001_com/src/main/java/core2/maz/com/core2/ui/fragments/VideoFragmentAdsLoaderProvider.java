/*
 * Supplies ExoPlayer ads loaders for one VideoFragment: for each media item's ads configuration,
 * it delegates to VideoFragment.createAdsLoader with the stored fragment.
 */
package core2.maz.com.core2.ui.fragments;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ads.AdsLoader;

public final class VideoFragmentAdsLoaderProvider implements AdsLoader.Provider {
    public final VideoFragment fragment;

    public VideoFragmentAdsLoaderProvider(VideoFragment videoFragment) {
        this.fragment = videoFragment;
    }

    @Override // com.google.android.exoplayer2.source.ads.AdsLoader.Provider
    public final AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        return VideoFragment.createAdsLoader(this.fragment, adsConfiguration);
    }
}
