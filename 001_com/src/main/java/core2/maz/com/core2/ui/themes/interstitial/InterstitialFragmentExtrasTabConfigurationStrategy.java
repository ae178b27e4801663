/*
 * Adapts TabLayoutMediator's per-tab callback to InterstitialFragment. Each onConfigureTab call
 * passes the stored extras list, the tab and its position to configureExtrasTab. The list is held
 * by reference, so later changes to it show up in later tab setups.
 */
package core2.maz.com.core2.ui.themes.interstitial;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

public final class InterstitialFragmentExtrasTabConfigurationStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public final InterstitialFragment fragment;
    public final ArrayList extras;

    public InterstitialFragmentExtrasTabConfigurationStrategy(InterstitialFragment interstitialFragment, ArrayList arrayList) {
        this.fragment = interstitialFragment;
        this.extras = arrayList;
    }

    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        this.fragment.configureExtrasTab(this.extras, tab, i);
    }
}
