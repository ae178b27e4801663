/*
 * Dialog callback that, on a positive click, starts the fragment's trailer or extras player. The
 * isTrailer flag, fixed at construction, picks which of the two is played.
 */
package core2.maz.com.core2.ui.themes.interstitial;

import core2.maz.com.core2.utills.DialogClickInterface;

public final class InterstitialFragmentPlayTrailerOrExtrasConfirmListener implements DialogClickInterface {
    public final InterstitialFragment fragment;
    public final boolean isTrailer;

    public InterstitialFragmentPlayTrailerOrExtrasConfirmListener(InterstitialFragment interstitialFragment, boolean flag) {
        this.fragment = interstitialFragment;
        this.isTrailer = flag;
    }

    @Override // core2.maz.com.core2.utills.DialogClickInterface
    public final void onPositiveClick() {
        this.fragment.startTrailerOrExtrasPlayer(this.isTrailer);
    }
}
