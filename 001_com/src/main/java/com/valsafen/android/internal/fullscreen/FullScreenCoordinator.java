package com.valsafen.android.internal.fullscreen;

import com.valsafen.android.internal.PlayerViewWrapper;
import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.internal.ValsaFenViewRegistry;
import com.valsafen.android.internal.orientation.OrientationHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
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
     * Every live player follows the orientation again: each decoupled one is coupled through its
     * settings (which come back here with nothing left to couple).
     */
    public void onCoupleOrientation() {
        List<Integer> ids = new ArrayList<>(decoupledIds);
        decoupledIds.clear();
        for (Integer id : ids) {
            ValsaFenView view = ValsaFenViewRegistry.valsafenViewSharedContext().getTpvForId(id);
            if (view != null) {
                view.getSettings().setFullScreenOrientationCoupled(true);
            }
        }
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
