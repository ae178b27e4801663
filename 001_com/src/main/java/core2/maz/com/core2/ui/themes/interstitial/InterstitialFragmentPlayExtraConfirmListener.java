package core2.maz.com.core2.ui.themes.interstitial;

import core2.maz.com.core2.utills.DialogClickInterface;

/**
 * A second playVideo positive-click callback, reaching a separate handler from the one in
 * InterstitialFragmentPlayVideoConfirmListener.
 */
public final class InterstitialFragmentPlayExtraConfirmListener implements DialogClickInterface {
    public final InterstitialFragment fragment;

    public InterstitialFragmentPlayExtraConfirmListener(InterstitialFragment interstitialFragment) {
        this.fragment = interstitialFragment;
    }

    @Override // core2.maz.com.core2.utills.DialogClickInterface
    public final void onPositiveClick() {
        this.fragment.startExtraPlayerWithParent();
    }
}
