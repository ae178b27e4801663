/*
 * Stores one player's full-screen orientation coupling flag and, on each change, updates both that
 * player's orientation handler and the shared full-screen coordinator.
 */
package com.valsafen.android.internal;

import com.valsafen.android.api.ValsaFenSettings;
import com.valsafen.android.internal.fullscreen.FullScreenCoordinator;
import com.valsafen.android.internal.orientation.OrientationHandler;

public class PlayerSettingsImpl implements ValsaFenSettings {
    private final OrientationHandler orientationHandler;
    private int id;
    /**
     * Starts false, so a new player is uncoupled until the setter is called.
     */
    boolean fullScreenOrientationCoupled;

    public PlayerSettingsImpl(int id, OrientationHandler orientationHandler) {
        this.id = id;
        this.orientationHandler = orientationHandler;
    }

    @Override
    public boolean isFullScreenOrientationCoupled() {
        return fullScreenOrientationCoupled;
    }

    @Override
    public void setFullScreenOrientationCoupled(boolean coupled) {
        this.fullScreenOrientationCoupled = coupled;

        if (coupled) {
            // when coupled enable the orientation handler
            orientationHandler.onEnableFullScreenCoupling();

            // couple all players
            FullScreenCoordinator.fullScreenSharedContext().onCoupleOrientation();
        } else {
            // When decoupling, the coordinator is told first, with this player's id, and the
            // handler is disabled afterwards; coupling runs the opposite order, enabling the
            // handler before coupling all players.
            FullScreenCoordinator.fullScreenSharedContext().onDecoupleOrientation(id);
            orientationHandler.onDisableFullScreenCoupling();
        }
    }
}
