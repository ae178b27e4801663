/*
 * Keeps one process-wide OrientationEventListener that reduces sensor angles to landscape or
 * portrait and calls each registered OrientationHandler only when that reading flips. Nothing is
 * heard until createSharedOrientationListener runs. The handler list is static and guarded by the
 * class lock, the same lock the synchronized static methods hold.
 */
package com.valsafen.android.internal.fullscreen;

import android.content.Context;
import android.view.OrientationEventListener;

import com.valsafen.android.internal.orientation.OrientationHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener for the whole app: tells the orientation handlers when the device turns to
 * landscape or back to portrait.
 */
public class FullScreenOrientationListener extends OrientationEventListener {

    private static FullScreenOrientationListener shared;

    private static final List<OrientationHandler> handlers = new ArrayList<>();

    private Boolean landscape;

    private FullScreenOrientationListener(Context context) {
        super(context);
    }

    public static synchronized void createSharedOrientationListener(Context context) {
        if (shared == null) {
            shared = new FullScreenOrientationListener(context);
            // Enabled only when the device can report orientation; otherwise the listener exists
            // but never delivers angles.
            if (shared.canDetectOrientation()) {
                shared.enable();
            }
        }
    }

    public static synchronized void addHandler(OrientationHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static synchronized void removeHandler(OrientationHandler handler) {
        handlers.remove(handler);
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        // Landscape is the open ranges 45 to 135 and 225 to 315 degrees, so 90 or 270 is landscape
        // while 45, 180 or 0 counts as portrait.
        boolean nowLandscape = (degrees > 45 && degrees < 135) || (degrees > 225 && degrees < 315);
        // landscape stays null until the first known angle, so that first reading always reaches
        // the handlers.
        if (landscape != null && landscape == nowLandscape) {
            return;
        }
        landscape = nowLandscape;
        List<OrientationHandler> current;
        // Handlers run on a copy taken under the lock, so a handler may add or remove handlers
        // while being notified.
        synchronized (FullScreenOrientationListener.class) {
            current = new ArrayList<>(handlers);
        }
        for (OrientationHandler handler : current) {
            handler.onOrientationChanged(nowLandscape);
        }
    }
}
