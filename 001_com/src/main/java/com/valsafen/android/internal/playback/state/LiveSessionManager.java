/*
 * Manages a live Yospace session, which on top of the base behaviour feeds ID3 timed metadata into
 * the session. An Id3MetadataHandler watches the player's text tracks and notifies metadataSource,
 * and attachSession hands that source to the session. The handler is registered along with the
 * other player listeners after the session is created, and unregistered on destroy.
 */
package com.valsafen.android.internal.playback.state;

import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.internal.ads.yospace.YoSpaceUiBridge;
import com.valsafen.android.internal.player.PlayerImpl;
import com.yospace.android.hls.analytic.Session;
import com.yospace.android.hls.analytic.SessionLive;
import com.yospace.hls.TimedMetadata;
import com.yospace.util.event.EventSourceImpl;

public class LiveSessionManager extends AbstractSessionManager<SessionLive> {

    /**
     * Shared between the ID3 handler, which notifies it, and the session, which receives it
     * through setTimedMetadataSource.
     */
    private final EventSourceImpl<TimedMetadata> metadataSource = new EventSourceImpl<>();
    private final Id3MetadataHandler id3Handler;

    protected LiveSessionManager(PlayerImpl player, TypedSource yospaceTypedSource, YoSpaceUiBridge uiBridge) {
        super(player, yospaceTypedSource, uiBridge);
        this.id3Handler = new Id3MetadataHandler(player.getTextTracks(), metadataSource);
    }

    @Override
    protected void addPlayerListeners() {
        super.addPlayerListeners();
        // Registered here rather than in the constructor, so metadata starts flowing only once a
        // session is attached.
        id3Handler.register();
    }

    @Override
    protected void attachSession() {
        super.attachSession();
        this.session.setTimedMetadataSource(metadataSource);
    }

    @Override
    public void createSession(RequestCallback<SessionLive> doneCallback, RequestCallback<Session.State> errorCallback) {
        Session.SessionProperties sessionProperties = buildSessionProperties();
        SessionLive.create(new SessionEventListener<>(new SessionResultCallback(this, doneCallback), errorCallback), sessionProperties);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Runs after super.destroy has shut the session down and removed the player listeners.
        id3Handler.unregister();
    }
}
