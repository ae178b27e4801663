package core2.maz.com.core2.ui.themes.interstitial;

import core2.maz.com.core2.utills.DialogClickInterface;

/**
 * A second playVideo positive-click callback, reaching a separate handler from the one in
 * InterstitialFragmentPlayVideoConfirmListener.
 */
public final class InterstitialFragmentPlayExtraConfirmListener implements DialogClickInterface {
    public final InterstitialFragment f$0;

    public InterstitialFragmentPlayExtraConfirmListener(InterstitialFragment interstitialFragment) {
        this.f$0 = interstitialFragment;
    }

    @Override // core2.maz.com.core2.utills.DialogClickInterface
    public final void onPositiveClick() {
        this.f$0._lambda$playVideo$3$core2_maz_com_core2_ui_themes_interstitial_InterstitialFragment();
    }
}
