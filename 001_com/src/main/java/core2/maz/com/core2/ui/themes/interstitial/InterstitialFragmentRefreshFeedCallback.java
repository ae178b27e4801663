package core2.maz.com.core2.ui.themes.interstitial;

import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.feedrefresh.RefreshFeed;

/**
 * Feed refresh callback that passes the refreshed menu to the fragment.
 */
public final class InterstitialFragmentRefreshFeedCallback implements RefreshFeed {
    public final InterstitialFragment f$0;

    public InterstitialFragmentRefreshFeedCallback(InterstitialFragment interstitialFragment) {
        this.f$0 = interstitialFragment;
    }

    @Override // core2.maz.com.core2.features.feedrefresh.RefreshFeed
    public final void finishRefresh(Menu menu) {
        this.f$0._lambda$onViewCreated$0$core2_maz_com_core2_ui_themes_interstitial_InterstitialFragment(menu);
    }
}
