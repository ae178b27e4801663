package com.valsafen.android.api;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.valsafen.android.api.cast.Cast;
import com.valsafen.android.api.message.MessageListener;
import com.valsafen.android.api.pip.PiPManager;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.internal.PlayerViewWrapper;
import com.valsafen.android.internal.ValsaFenViewInternal;
import com.valsafen.android.internal.fullscreen.FullScreenManager;

/**
 * The player view: a FrameLayout holding the player's page. Made in code (with or without a
 * {@link ValsaFenConfig}) or from a layout. The hosting activity hands on its onPause, onResume
 * and onDestroy.
 */
public class ValsaFenView extends FrameLayout {

    private final ValsaFenViewInternal internal;

    public ValsaFenView(Context context) {
        this(context, null, null);
    }

    public ValsaFenView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    public ValsaFenView(Context context, ValsaFenConfig config) {
        this(context, null, config);
    }

    private ValsaFenView(Context context, AttributeSet attrs, ValsaFenConfig config) {
        super(context, attrs);
        internal = new ValsaFenViewInternal(new PlayerViewWrapper(this), this, context, attrs, config, false);
    }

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

    public void evaluateJavaScript(String script, ValueCallback<String> resultCallback) {
        internal.evaluateJavaScript(script, resultCallback);
    }

    public void addJavaScriptMessageListener(String messageType, MessageListener messageListener) {
        internal.addJavaScriptMessageListener(messageType, messageListener);
    }

    public void removeJavaScriptMessageListener(String messageType, MessageListener messageListener) {
        internal.removeJavaScriptMessageListener(messageType, messageListener);
    }

    public boolean isDestroyed() {
        return internal.isDestroyed();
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
