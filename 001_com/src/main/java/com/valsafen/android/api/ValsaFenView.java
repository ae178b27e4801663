/*
 * Wraps a single ValsaFenViewInternal, made in the constructor, and hands it every getter and
 * lifecycle call. The view keeps no state of its own beyond that reference.
 */
package com.valsafen.android.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valsafen.android.api.cast.Cast;
import com.valsafen.android.api.pip.PiPManager;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.internal.PlayerViewWrapper;
import com.valsafen.android.internal.ValsaFenViewInternal;
import com.valsafen.android.internal.fullscreen.FullScreenManager;

/**
 * The player view: a FrameLayout holding the player's page, made from a layout. The hosting
 * activity hands on its onPause, onResume and onDestroy.
 */
public class ValsaFenView extends FrameLayout {

    private final ValsaFenViewInternal internal;

    public ValsaFenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hosts the internal in this view through a PlayerViewWrapper and passes false as the last
        // flag, whereas ValsaFenGlobal.getCache builds one with no view or wrapper and true.
        internal = new ValsaFenViewInternal(new PlayerViewWrapper(this), this, context, attrs, null, false);
    }

    /**
     * The getters return what the internal holds; nothing is created here, so repeated calls go to
     * the same internal.
     */
    public Player getPlayer() {
        return internal.getPlayer();
    }

    public Cast getCast() {
        return internal.getCast();
    }

    public FullScreenManager getFullScreenManager() {
        return internal.getFullscreenManager();
    }

    public PiPManager getPiPManager() {
        return internal.getPiPManager();
    }

    public ValsaFenSettings getSettings() {
        return internal.getSettings();
    }

    public void onPause() {
        internal.onPause();
    }

    public void onResume() {
        internal.onResume();
    }

    public void onDestroy() {
        internal.onDestroy();
    }
}
