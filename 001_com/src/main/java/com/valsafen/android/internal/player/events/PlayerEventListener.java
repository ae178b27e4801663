/*
 * Translates ExoPlayer state and error callbacks into the forwarder's playback events. It keeps
 * the last seen play flag and playback state so that play, pause, waiting, ended and playing fire
 * only on changes. Renderer crypto failures are mapped to DRM event types tagged with the audio or
 * video track. When a timeline with a manifest arrives, the first period's duration is reported.
 * Seek completion is forwarded directly, and the other callbacks do nothing.
 */
package com.valsafen.android.internal.player.events;

import android.media.MediaCodec;

import com.valsafen.android.internal.playback.TheoExoPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public class PlayerEventListener implements Player.EventListener {

    private boolean playing;
    /**
     * Starts at -1, which matches no Player state, so the first state callback always passes the
     * change check and emits its event.
     */
    private int currentState = -1;

    private final EventForwarder forwarder;
    private TheoExoPlayer player;

    PlayerEventListener(EventForwarder forwarder, TheoExoPlayer player) {
        this.forwarder = forwarder;
        this.player = player;
    }

    /**
     * Renderer indices are resolved through the player. Any renderer other than audio or video
     * yields null, so reportDrmError sends nothing for it.
     */
    private TrackType getTrackType(int id) {
        switch (player.getRendererType(id)) {
            case 2: // video renderer
                return TrackType.VIDEO;
            case 1: // audio renderer
                return TrackType.AUDIO;
            default:
                return null;
        }
    }

    /**
     * A renderer error counts as DRM when its cause is a MediaCodec.CryptoException; anything else
     * stays a generic rendering error.
     */
    private boolean isDrmError(ExoPlaybackException error) {
        return (error.getRendererException() instanceof MediaCodec.CryptoException);
    }

    private void reportDrmError(ExoPlaybackException error) {
        // Get the associated track type first
        TrackType trackType = getTrackType(error.rendererIndex);
        // Only continue if we have the track type and it's a drm error
        if (trackType != null && isDrmError(error)) {
            // Get the crypto error
            MediaCodec.CryptoException ce = (MediaCodec.CryptoException) error.getRendererException();
            // Each MediaCodec crypto code maps to one DRM event type; adding a code here needs a
            // matching ForwardedPlayerEventType constant.
            ForwardedPlayerEventType event;
            // Extract the error to an eventType
            switch (ce.getErrorCode()) {
                case MediaCodec.CryptoException.ERROR_NO_KEY:
                    event = ForwardedPlayerEventType.NO_KEY;
                    break;
                case MediaCodec.CryptoException.ERROR_KEY_EXPIRED:
                    event = ForwardedPlayerEventType.KEY_EXPIRED;
                    break;
                case MediaCodec.CryptoException.ERROR_SESSION_NOT_OPENED:
                    event = ForwardedPlayerEventType.SESSION_NOT_OPENED;
                    break;
                case MediaCodec.CryptoException.ERROR_RESOURCE_BUSY:
                    event = ForwardedPlayerEventType.RESOURCE_BUSY;
                    break;
                case MediaCodec.CryptoException.ERROR_INSUFFICIENT_OUTPUT_PROTECTION:
                    event = ForwardedPlayerEventType.INSUFFICIENT_OUTPUT_PROTECTION;
                    break;
                case MediaCodec.CryptoException.ERROR_UNSUPPORTED_OPERATION:
                    event = ForwardedPlayerEventType.UNSUPPORTED_OPERATION;
                    break;
                case MediaCodec.CryptoException.ERROR_INSUFFICIENT_SECURITY:
                    event = ForwardedPlayerEventType.INSUFFICIENT_SECURITY;
                    break;
                case MediaCodec.CryptoException.ERROR_FRAME_TOO_LARGE:
                    event = ForwardedPlayerEventType.FRAME_TOO_LARGE;
                    break;
                case MediaCodec.CryptoException.ERROR_LOST_STATE:
                    event = ForwardedPlayerEventType.LOST_STATE;
                    break;
                // An unmapped crypto code is reported as a generic "Rendering" error.
                default:
                    forwarder.onError("Rendering");
                    return;
            }
            // For example, ERROR_KEY_EXPIRED on the video renderer sends KEY_EXPIRED with the
            // argument "video".
            forwarder.onDRMError(event, trackType);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Stays empty for an error type outside the three handled ones, so such errors are
        // forwarded with an empty message.
        String errorMessage = "";
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                errorMessage = "Source";
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                // Handle DRM errors
                if (isDrmError(error)) {
                    reportDrmError(error);
                    return;
                }
                errorMessage = "Rendering";
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                errorMessage = "Unexpected";
                break;
        }
        forwarder.onError(errorMessage);
    }

    @Override
    public void onPlayerStateChanged(boolean isPlaying, int playbackState) {
        // Starting play emits onPlay. onPlaying follows here only when READY was already seen in
        // an earlier call; otherwise the state block below emits it when READY arrives. Either way
        // onPlaying is sent once. If the player is already READY, it is sent here and the state
        // block is skipped. If play and READY arrive together, the state block sends it, because
        // the play flag is updated before that block runs.
        if (this.playing != isPlaying) {
            if (isPlaying) {
                forwarder.onPlay();
                // Only trigger onPlaying instantly when the player is already ready
                if (playbackState == Player.STATE_READY && this.currentState == playbackState) {
                    forwarder.onPlaying();
                }
            } else {
                forwarder.onPause();
            }
            this.playing = isPlaying;
        }
        if (this.currentState != playbackState) {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    forwarder.onWaiting();
                    break;
                case Player.STATE_ENDED:
                    forwarder.onEnded();
                    break;
                // Entering IDLE sends pause whatever the play flag is, so a call that both stops
                // play and goes idle sends two pause events.
                case Player.STATE_IDLE:
                    // onPause
                    forwarder.onPause();
                    break;
                // READY sends playing only while the play flag is set. Reaching READY while paused
                // sends nothing, and a later play call then sends it from the block above.
                case Player.STATE_READY:
                    // onPlaying
                    if (playing) {
                        forwarder.onPlaying();
                    }
                    break;
            }
            this.currentState = playbackState;
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    /**
     * Sent after each processed seek, with no position attached.
     */
    @Override
    public void onSeekProcessed() {
        forwarder.onSeeked();
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        // Get the timeline period
        if (manifest == null) {
            // A timeline without a manifest is skipped, so no duration is reported until one
            // arrives.
            return;
        }
        Timeline.Period period = new Timeline.Period();
        timeline.getPeriod(0, period);
        // Only the first period is read, and durationUs is in microseconds, forwarded as is once
        // known.
        long duration = period.durationUs;
        // C.TIME_UNSET marks an unknown duration, which is skipped rather than forwarded as a
        // number.
        if (duration == C.TIME_UNSET) {
            return;
        }
        forwarder.onDurationChange(duration);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

}
