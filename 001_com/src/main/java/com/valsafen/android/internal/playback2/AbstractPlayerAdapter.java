/*
 * Implements PlayerControl by forwarding calls to a TheoExoPlayer. Play and pause set
 * play-when-ready, seek, volume and rate pass through, and the state queries read the player.
 * setAllEventListener starts an EventForwarder fed by the player's JS callback sender and
 * registers a PlayerVideoListener. clearAllEventListener stops and drops both, so it must follow a
 * setAllEventListener call. Subclasses reach the forwarder through the protected field.
 */
package com.valsafen.android.internal.playback2;

import com.valsafen.android.internal.callback.JsCallbackSender;
import com.valsafen.android.internal.playback.PlayerVideoListener;
import com.valsafen.android.internal.playback.TheoExoPlayer;
import com.valsafen.android.internal.playback.bridge.MediaSourceBridge;
import com.valsafen.android.internal.player.events.EventForwarder;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

public abstract class AbstractPlayerAdapter implements PlayerControl {
    protected final TheoExoPlayer player;

    /**
     * This is null until setAllEventListener runs and again after clearAllEventListener, so
     * subclasses must check it before use.
     */
    protected EventForwarder eventForwarder;
    private PlayerVideoListener videoDecoderResetter;
    AbstractPlayerAdapter(TheoExoPlayer player) {
        this.player = player;
    }

    @Override
    public void clearAllEventListener() {
        eventForwarder.stop();
        eventForwarder = null;

        player.removeVideoDebugListener(videoDecoderResetter);
        videoDecoderResetter = null;
    }

    @Override
    public long getCurrentTimeInMs() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // An unknown duration is reported as 0 rather than the C.TIME_UNSET sentinel, and seek
        // compares against this same value.
        return player.getDuration() == C.TIME_UNSET ? 0 : player.getDuration();
    }

    @Override
    public float getVolume() {
        return player.getVolume();
    }

    @Override
    public boolean isEnded() {
        return player.getPlaybackState() == Player.STATE_ENDED;
    }

    @Override
    public boolean isPlaying() {
        // While buffering, play-when-ready is true but the state is not READY, so this returns
        // false.
        return player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public void play() {
        player.setPlayWhenReady(true);
    }

    public MediaSourceBridge prepareMediaSource() {
        return null;
    }

    public void reset() {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void seek(long timeInMs) {
        // A seek exactly to the duration moves one millisecond earlier, so 60000 becomes 59999.
        // With an unknown duration of 0, a seek to 0 stays at 0 because of Math.max.
        if (timeInMs == getDuration()) {
            timeInMs = Math.max(0, timeInMs - 1);
        }

        player.seekTo(timeInMs);
    }

    @Override
    public void setAllEventListener(int statUpdatePeriod) {
        final JsCallbackSender sender = player.getExoJsCallbackHandler();

        eventForwarder = new EventForwarder(player, sender, statUpdatePeriod);
        eventForwarder.start();

        videoDecoderResetter = new PlayerVideoListener(player);
        player.addVideoDebugListener(videoDecoderResetter);
    }

    public void setDrmOffline(String sessionId, String b64KeySetId) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void setDrmOnline(String sessionId) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void setPlaybackRate(float playbackRate) {
        // Only the speed changes; pitch stays at 1.0.
        player.setPlaybackParameters(new PlaybackParameters(playbackRate, 1.0f));
    }

    @Override
    public void setVolume(float volume) {
        player.setVolume(volume);
    }


    public void unload() {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
