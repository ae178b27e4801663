/*
 * SimpleExoPlayer subclass that exposes a DRM session manager, a DRM callback holder, a track
 * selector and two JavaScript callback senders through getters. PlayerVideoListener uses its
 * position and seek methods for the seek-back step. Each getter returns the stored reference
 * itself.
 */
package com.valsafen.android.internal.playback;

import com.valsafen.android.internal.callback.JsCallbackSender;
import com.valsafen.android.internal.drm.callback.DelegatingDrmCallback;
import com.google.android.exoplayer2.SimpleExoPlayer;

import drm.session.manager.impl.TheoDrmSessionManager;

public class TheoExoPlayer extends SimpleExoPlayer {

    private TheoDrmSessionManager drmSessionManager;
    private DelegatingDrmCallback mediaDrmCallbackHolder;
    private TheoTrackSelector trackSelector;
    private JsCallbackSender exoJSCallbackHandler;
    private JsCallbackSender exoJSListenerHandler;

    public TheoDrmSessionManager getDrmSessionManager() {
        return drmSessionManager;
    }

    public JsCallbackSender getExoJsCallbackHandler() {
        return exoJSCallbackHandler;
    }

    public JsCallbackSender getExoJsListenerHandler() {
        return exoJSListenerHandler;
    }

    public DelegatingDrmCallback getMediaDrmCallbackHolder() {
        return mediaDrmCallbackHolder;
    }

    public TheoTrackSelector getTheoTrackSelector() {
        return this.trackSelector;
    }
}
