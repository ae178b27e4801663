package com.valsafen.android.internal.fullscreen;

import android.webkit.ValueCallback;

import com.valsafen.android.internal.PlayerViewWrapper;
import com.valsafen.android.internal.util.JavaScriptBridge;

/**
 * Switches a player's page between inline and fullscreen presentation.
 */
public class FullScreenManager {

    private final JavaScriptBridge javaScript;
    private boolean fullScreen;
    private boolean toggleInProgress;

    /** The view wrapper is not kept: the page switches its own presentation. */
    public FullScreenManager(PlayerViewWrapper viewWrapper, JavaScriptBridge javaScript) {
        this.javaScript = javaScript;
    }

    /**
     * True while the page has not yet taken a requested presentation change; the hosting
     * activity's pause during that time must not pause the player.
     */
    public boolean isFullScreenToggleInProgress() {
        return toggleInProgress;
    }

    /**
     * Asks the page to present the player fullscreen or inline.
     */
    public void setFullScreen(boolean fullScreen) {
        if (this.fullScreen == fullScreen) {
            return;
        }
        this.fullScreen = fullScreen;
        toggleInProgress = true;
        javaScript.execute("valsafenFullscreen.setPresentationMode('" + (fullScreen ? "fullscreen" : "inline") + "')",
                (ValueCallback<String>) value -> toggleInProgress = false);
    }
}
