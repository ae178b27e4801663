/*
 * Completes session creation on the manager. It stores the session, registers it with the UI
 * bridge, attaches the ad listener and state source, and subscribes to player events, and only
 * then passes the session on to the caller.
 */
package com.valsafen.android.internal.playback.state;

import com.valsafen.android.api.player.RequestCallback;
import com.yospace.android.hls.analytic.Session;

class SessionResultCallback implements RequestCallback<Session> {

    final RequestCallback doneCallback;
    final AbstractSessionManager manager;

    SessionResultCallback(AbstractSessionManager manager, RequestCallback doneCallback) {
        this.manager = manager;
        this.doneCallback = doneCallback;
    }

    @Override
    public void handleResult(Session result) {
        // Must come before attachSession and addPlayerListeners, which use manager.session.
        manager.session = result;
        manager.uiBridge.addSession(manager.session);
        manager.attachSession();
        manager.addPlayerListeners();

        doneCallback.handleResult(result);
    }
}
