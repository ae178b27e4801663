package com.valsafen.android.internal.orientation;

import com.valsafen.android.internal.fullscreen.FullScreenManager;
import com.valsafen.android.internal.fullscreen.FullScreenOrientationListener;

/**
 * Couples one player's fullscreen to the device orientation (landscape: fullscreen, portrait:
 * inline) while the app's settings ask for it.
 */
public class OrientationHandler {

    private final FullScreenManager fullScreenManager;

    public OrientationHandler(FullScreenManager fullScreenManager) {
        this.fullScreenManager = fullScreenManager;
    }

    public void onEnableFullScreenCoupling() {
        FullScreenOrientationListener.addHandler(this);
    }

    public void onDisableFullScreenCoupling() {
        FullScreenOrientationListener.removeHandler(this);
    }

    public void onDestroy() {
        FullScreenOrientationListener.removeHandler(this);
    }

    public void onOrientationChanged(boolean landscape) {
        fullScreenManager.setFullScreen(landscape);
    }
}
