package com.valsafen.android.internal.fullscreen;

import com.valsafen.android.internal.PlayerViewWrapper;
import com.valsafen.android.internal.orientation.OrientationHandler;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide: which players follow the device orientation into and out of fullscreen.
 */
public class FullScreenCoordinator {

    private static final FullScreenCoordinator singleton = new FullScreenCoordinator();

    private final Set<Integer> decoupledIds = new HashSet<>();

    private FullScreenCoordinator() {
    }

    public static FullScreenCoordinator fullScreenSharedContext() {
        return singleton;
    }

    /**
     * Every live player follows the orientation again.
     */
    public void onCoupleOrientation() {
        decoupledIds.clear();
    }

    public void onDecoupleOrientation(int id) {
        decoupledIds.add(id);
    }

    public void onDestroy(PlayerViewWrapper viewWrapper) {
        decoupledIds.remove(viewWrapper.getTHEOid());
        OrientationHandler handler = viewWrapper.getOrientationHandler();
        if (handler != null) {
            FullScreenOrientationListener.removeHandler(handler);
        }
    }
}
