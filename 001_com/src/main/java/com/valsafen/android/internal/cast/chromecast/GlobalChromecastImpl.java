/*
 * Process-wide Chromecast control that opens the system route dialog and ends the active cast
 * session through the Google Cast framework, and can exit casting on players configured for manual
 * casting. Session calls run on the main thread, using the last resumed activity from the activity
 * tracker to obtain the shared CastContext. The CastContext is cached by startSession, so
 * stopSession does nothing but log until a start has run.
 */
package com.valsafen.android.internal.cast.chromecast;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastContext;
import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.cast.Cast;
import com.valsafen.android.api.cast.CastStrategy;
import com.valsafen.android.api.cast.chromecast.GlobalChromecast;
import com.valsafen.android.api.cast.chromecast.PlayerCastState;
import com.valsafen.android.internal.ValsaFenViewRegistry;
import com.valsafen.android.internal.activity.ActivityTracker;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.ThreadUtils;

public class GlobalChromecastImpl implements GlobalChromecast {

    private static GlobalChromecastImpl singleton;
    /**
     * Set only by startSession; stays null until a session start has reached the main-thread block
     * with an active Activity.
     */
    private CastContext castContext;

    private GlobalChromecastImpl() {
    }

    public static GlobalChromecastImpl getInstance() {
        if (singleton == null) {
            singleton = new GlobalChromecastImpl();
        }
        return singleton;
    }

    /**
     * Walks every registered view and exits casting only where the Chromecast state is CONNECTED
     * and the player's cast strategy is MANUAL; views without a Cast are skipped.
     */
    public void exitConnectedManualPlayers() {
        Iterable<ValsaFenView> valsafenViews = ValsaFenViewRegistry.valsafenViewSharedContext().getTpvMap().values();
        for (ValsaFenView valsafenView : valsafenViews) {
            Cast cast = valsafenView.getCast();
            if (cast != null &&
                    cast.getChromecast().getState() == PlayerCastState.CONNECTED &&
                    ((PlayerImpl)valsafenView.getPlayer()).getConfig().getCastStrategy() == CastStrategy.MANUAL) {
                ((ChromecastImpl) cast.getChromecast()).exit();
            }
        }
    }

    @Override
    public void startSession() {
        startSession(null);
    }

    public void startSession(final Runnable onCancel) {
        ThreadUtils.runOrPostToMainThread(new Runnable() {
            @Override
            public void run() {
                // Both checks log and return without showing anything, so callers get no error
                // beyond the log.
                ActivityTracker activityTracker = ActivityTracker.getInstance();
                if (activityTracker == null) {
                    Log.e(ChromecastImpl.CHROMECAST_TAG, "Tried to call startSession(), but cannot start a session because GlobalCast was not initialized with an Activity");
                    return;
                }
                Activity activity = activityTracker.getLastResumedActivity();
                if (activity == null) {
                    Log.e(ChromecastImpl.CHROMECAST_TAG, "Tried to call startSession(), but cannot start a session because no Activity is currently active.");
                    return;
                }
                castContext = CastContext.getSharedInstance(activity);
                // When a session already exists no dialog is shown and onCancel is never run.
                if (castContext.getSessionManager().getCurrentCastSession() == null) {
                    MediaRouter mediaRouter = MediaRouter.getInstance(activity);
                    Dialog dialog = CastDialogFactory.createDialog(mediaRouter, castContext.getMergedSelector(), activity);
                    // Runs only if the dialog is cancelled, for example with the back key; a plain
                    // dismissal does not trigger it.
                    if (onCancel != null) {
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                onCancel.run();
                            }
                        });
                    }
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void stopSession() {
        // Defaults to terminating the session, which ends the receiver app rather than just
        // disconnecting.
        stopSession(true);
    }

    public void stopSession(final boolean terminateSession) {
        if (castContext == null) {
            Log.e(ChromecastImpl.CHROMECAST_TAG, "Tried to call stopSession(), but cannot stop casting because it was never started.");
            return;
        }
        ThreadUtils.runOrPostToMainThread(new Runnable() {
            @Override
            public void run() {
                castContext.getSessionManager().endCurrentSession(terminateSession);
            }
        });
    }

}
