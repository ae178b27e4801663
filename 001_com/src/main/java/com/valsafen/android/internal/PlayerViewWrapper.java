/*
 * Guards access to a ValsaFenView after it is destroyed: the wrapper keeps the view until
 * onDestroy clears it. After that, accessors that hand out view objects throw
 * ViewDetachedException, while visibility checks return false. Each wrapper gets a sequential id
 * from a static counter at construction. It may also hold an orientation handler that is set
 * separately and destroyed along with the view.
 */
package com.valsafen.android.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;

import com.valsafen.android.api.ValsaFenSettings;
import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.cast.Cast;
import com.valsafen.android.api.pip.PiPManager;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.internal.fullscreen.FullScreenManager;
import com.valsafen.android.internal.orientation.OrientationHandler;

/**
 * Wrapper around a {@link ValsaFenView} that fails once the view has been destroyed.
 */
public class PlayerViewWrapper {

    /**
     * Shared by all instances; the first wrapper gets id 0, the next 1, and so on. It is never
     * decremented, so ids are not reused after onDestroy.
     */
    private static int viewCount;

    private OrientationHandler orientationHandler;

    private ValsaFenView tpv;
    private int id;

    public PlayerViewWrapper(ValsaFenView tpv) {
        this.id = viewCount++;
        this.tpv = tpv;
    }

    public Cast getCast() throws ViewDetachedException {
        if (tpv == null) throw new ViewDetachedException();
        return tpv.getCast();
    }

    public Context getContext() throws ViewDetachedException {
        if (tpv == null) throw new ViewDetachedException();
        return tpv.getContext();
    }

    public FullScreenManager getFullScreenManager() throws ViewDetachedException {
        if (tpv == null) throw new ViewDetachedException();
        // The cast assumes the view's full-screen manager is the internal FullScreenManager type;
        // any other type would throw ClassCastException.
        return (FullScreenManager) tpv.getFullScreenManager();
    }

    public boolean getGlobalVisibleRect(Rect r) {
        if (tpv == null) return false;
        return tpv.getGlobalVisibleRect(r);
    }

    public ValsaFenView getInternalView() throws ViewDetachedException {
        if (tpv == null) throw new ViewDetachedException();
        return tpv;
    }

    /**
     * Unlike the view accessors, this does not check for a destroyed view, and it returns null if
     * no handler was set.
     */
    public OrientationHandler getOrientationHandler() {
        return orientationHandler;
    }

    public PiPManager getPiPManager() throws ViewDetachedException {
        if (tpv == null) throw new ViewDetachedException();
        return tpv.getPiPManager();
    }

    public Player getPlayer() throws ViewDetachedException {
        if (tpv == null) throw new ViewDetachedException();
        return tpv.getPlayer();
    }

    public Resources getResources() throws ViewDetachedException {
        if (tpv == null) throw new ViewDetachedException();
        return tpv.getResources();
    }

    public ValsaFenSettings getSettings() throws ViewDetachedException {
        if (tpv == null) throw new ViewDetachedException();
        return tpv.getSettings();
    }

    public int getTHEOid() {
        return id;
    }

    public boolean isShown() throws ViewDetachedException {
        if (tpv == null) return false;
        return tpv.isShown();
    }

    public void onDestroy() {
        // Returning early makes repeated onDestroy calls harmless: the orientation handler is
        // destroyed only on the first call that finds a view.
        if (tpv == null) return;
        tpv = null;
        if (orientationHandler != null) orientationHandler.onDestroy();
    }

    public void setOrientationHandler(OrientationHandler orientationHandler) {
        this.orientationHandler = orientationHandler;
    }
}
