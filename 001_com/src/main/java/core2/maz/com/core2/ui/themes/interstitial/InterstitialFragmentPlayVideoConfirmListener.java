package core2.maz.com.core2.ui.themes.interstitial;

import core2.maz.com.core2.utills.DialogClickInterface;

/**
 * Dialog positive-click callback that resumes the playVideo flow in the fragment.
 */
public final class InterstitialFragmentPlayVideoConfirmListener implements DialogClickInterface {
    public final InterstitialFragment f$0;

    public InterstitialFragmentPlayVideoConfirmListener(InterstitialFragment interstitialFragment) {
        this.f$0 = interstitialFragment;
    }

    @Override // core2.maz.com.core2.utills.DialogClickInterface
    public final void onPositiveClick() {
        this.f$0._lambda$playVideo$2$core2_maz_com_core2_ui_themes_interstitial_InterstitialFragment();
    }
}
