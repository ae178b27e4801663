/*
 * Dialog callback that, on a positive click, calls startPlayerWithinList on the
 * InterstitialFragment given at construction; it has no other effect.
 */
package core2.maz.com.core2.ui.themes.interstitial;

import core2.maz.com.core2.utills.DialogClickInterface;

public final class InterstitialFragmentPlayVideoConfirmListener implements DialogClickInterface {
    public final InterstitialFragment fragment;

    public InterstitialFragmentPlayVideoConfirmListener(InterstitialFragment interstitialFragment) {
        this.fragment = interstitialFragment;
    }

    @Override // core2.maz.com.core2.utills.DialogClickInterface
    public final void onPositiveClick() {
        this.fragment.startPlayerWithinList();
    }
}
