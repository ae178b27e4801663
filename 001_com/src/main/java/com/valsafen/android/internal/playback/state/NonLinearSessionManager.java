/*
 * Manages a VOD Yospace session. It supplies only createSession, which builds the shared session
 * properties and creates a SessionNonLinear whose result goes through SessionEventListener and
 * SessionResultCallback to the caller; all player wiring comes from AbstractSessionManager.
 */
package com.valsafen.android.internal.playback.state;

import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.internal.ads.yospace.YoSpaceUiBridge;
import com.valsafen.android.internal.player.PlayerImpl;
import com.yospace.android.hls.analytic.Session;
import com.yospace.android.hls.analytic.SessionNonLinear;

public class NonLinearSessionManager extends AbstractSessionManager<SessionNonLinear> {

    protected NonLinearSessionManager(PlayerImpl player, TypedSource yospaceTypedSource, YoSpaceUiBridge uiBridge) {
        super(player, yospaceTypedSource, uiBridge);
    }

    @Override
    public void createSession(RequestCallback<SessionNonLinear> doneCallback, RequestCallback<Session.State> errorCallback) {
        Session.SessionProperties properties = buildSessionProperties();
        SessionNonLinear.create(new SessionEventListener<>(new SessionResultCallback(this, doneCallback), errorCallback), properties);
    }
}
