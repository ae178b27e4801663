/*
 * Checks on each activity pause and resume whether the player's activity is in picture-in-picture.
 * It calls valsafenPip.onPictureInPictureModeChanged in the page, with true or false, only when
 * the mode differs from the last one reported. The activity is found by unwrapping the view's
 * context. If no activity is found, the view is detached or the OS is older than Android N, the
 * mode counts as not in picture-in-picture.
 */
package com.valsafen.android.internal.pip;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.valsafen.android.api.pip.PiPManager;
import com.valsafen.android.internal.PlayerViewWrapper;
import com.valsafen.android.internal.ViewDetachedException;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.lifecycle.LifecycleListener;

/**
 * Tells the page when the activity holding the player enters or leaves picture-in-picture, so
 * that the page presents the player accordingly (pip-utils.js).
 */
public class PipManagerImpl implements PiPManager, LifecycleListener {

    private final PlayerViewWrapper viewWrapper;
    private final JavaScriptBridge javaScript;
    /**
     * The last mode sent to the page. It starts false, so nothing is sent until the player first
     * enters picture-in-picture.
     */
    private boolean inPictureInPicture;

    public PipManagerImpl(PlayerImpl player, PlayerViewWrapper viewWrapper, JavaScriptBridge javaScript) {
        this.viewWrapper = viewWrapper;
        this.javaScript = javaScript;
        // Registering with the player's lifecycle manager is what makes the pause and resume
        // callbacks below arrive.
        player.getLifeCycleManager().addListener(this);
    }

    @Override
    public void onTPVActivityPause() {
        updatePictureInPicture();
    }

    @Override
    public void onTPVActivityResume() {
        updatePictureInPicture();
    }

    private void updatePictureInPicture() {
        Activity activity = findActivity();
        boolean nowInPip = activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && activity.isInPictureInPictureMode();
        if (nowInPip != inPictureInPicture) {
            inPictureInPicture = nowInPip;
            javaScript.execute("valsafenPip.onPictureInPictureModeChanged(" + nowInPip + ")");
        }
    }

    private Activity findActivity() {
        try {
            Context context = viewWrapper.getContext();
            // Walks down the wrapper chain, for example from a theme wrapper to the activity
            // beneath it. It stops with null at the first context that is not a ContextWrapper.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        } catch (ViewDetachedException e) {
            // the view is gone
        }
        return null;
    }
}
