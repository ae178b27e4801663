/*
 * Declares what a player view exposes to the rest of the code: the player, its settings, the cast,
 * fullscreen and picture-in-picture managers, JavaScript evaluation and message listeners, and
 * lifecycle calls from the host.
 */
package com.valsafen.android.internal;

import android.webkit.ValueCallback;

import com.valsafen.android.api.ValsaFenSettings;
import com.valsafen.android.api.cast.Cast;
import com.valsafen.android.api.message.MessageListener;
import com.valsafen.android.api.pip.PiPManager;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.internal.fullscreen.FullScreenManager;

/**
 * What a player view offers; ValsaFenView hands each call to its ValsaFenViewInternal.
 */
public interface ValsaFenViewInterface {

    /**
     * Listeners are keyed by message type, and removing one takes the same type and listener pair.
     */
    void addJavaScriptMessageListener(String messageType, MessageListener messageListener);

    void evaluateJavaScript(String script, ValueCallback<String> resultCallback);

    Cast getCast();

    FullScreenManager getFullscreenManager();

    PiPManager getPiPManager();

    Player getPlayer();

    ValsaFenSettings getSettings();

    boolean isDestroyed();

    void onDestroy();

    void onPause();

    void onResume();

    void removeJavaScriptMessageListener(String messageType, MessageListener messageListener);
}
