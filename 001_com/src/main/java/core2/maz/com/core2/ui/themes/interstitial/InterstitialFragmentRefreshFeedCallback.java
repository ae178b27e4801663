/*
 * Adapts the RefreshFeed interface to InterstitialFragment, so a finished feed refresh reaches
 * that fragment.
 */
package core2.maz.com.core2.ui.themes.interstitial;

import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.feedrefresh.RefreshFeed;

/**
 * Feed refresh callback that passes the refreshed menu to the fragment.
 */
public final class InterstitialFragmentRefreshFeedCallback implements RefreshFeed {
    /**
     * Set once at construction; every finishRefresh call goes to this same fragment.
     */
    public final InterstitialFragment fragment;

    public InterstitialFragmentRefreshFeedCallback(InterstitialFragment interstitialFragment) {
        this.fragment = interstitialFragment;
    }

    @Override // core2.maz.com.core2.features.feedrefresh.RefreshFeed
    public final void finishRefresh(Menu menu) {
        // The menu is passed on as received, with no checks in between.
        this.fragment.onFeedRefreshed(menu);
    }
}
