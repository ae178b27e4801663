package core2.maz.com.core2.ui.themes.interstitial;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

/**
 * Tab configuration callback for the extras pager. It hands the captured list, the tab and its
 * position to the fragment.
 */
public final class InterstitialFragmentExtrasTabConfigurationStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public final InterstitialFragment f$0;
    public final ArrayList f$1;

    public InterstitialFragmentExtrasTabConfigurationStrategy(InterstitialFragment interstitialFragment, ArrayList arrayList) {
        this.f$0 = interstitialFragment;
        this.f$1 = arrayList;
    }

    /**
     * Called once per tab; i is the tab's zero-based position.
     */
    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        this.f$0._lambda$setExtrasViewPagerAdapter$1$core2_maz_com_core2_ui_themes_interstitial_InterstitialFragment(this.f$1, tab, i);
    }
}
