package core2.maz.com.core2.ui.themes.interstitial;

import core2.maz.com.core2.utills.DialogClickInterface;

/**
 * Dialog positive-click callback for trailer or extras playback.
 */
public final class InterstitialFragmentPlayTrailerOrExtrasConfirmListener implements DialogClickInterface {
    public final InterstitialFragment f$0;
    /**
     * Fixed when the callback is created and passed unchanged to the handler on click.
     */
    public final boolean f$1;

    public InterstitialFragmentPlayTrailerOrExtrasConfirmListener(InterstitialFragment interstitialFragment, boolean flag) {
        this.f$0 = interstitialFragment;
        this.f$1 = flag;
    }

    @Override // core2.maz.com.core2.utills.DialogClickInterface
    public final void onPositiveClick() {
        this.f$0._lambda$playTrailerOrExtrasVideo$4$core2_maz_com_core2_ui_themes_interstitial_InterstitialFragment(this.f$1);
    }
}
