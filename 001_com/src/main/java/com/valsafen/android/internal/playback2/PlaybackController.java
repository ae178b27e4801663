/*
 * Emulates a playback rate of zero, which is never passed to the player. At rate 0 the player is
 * paused, and fakePaused records that playback was requested, so isPlaying still reports true.
 * Each play, pause or rate change recomputes the paused state. onPlay or onPause goes to the event
 * forwarder only when that state flips.
 */
package com.valsafen.android.internal.playback2;

import com.valsafen.android.internal.playback.TheoExoPlayer;

public class PlaybackController extends AbstractPlayerAdapter {


    /**
     * True when playback is wanted but held paused because the rate is zero.
     */
    private boolean fakePaused = false;
    /**
     * Starts as true so that the first play sends onPlay.
     */
    private boolean lastPaused = true;
    private float currentPlaybackRate = 1.0f;

    public PlaybackController(TheoExoPlayer player) {
        super(player);
    }

    private void notifyPlayStateChanged() {
        // For example, at rate 0 a play call sets fakePaused, so lastPaused goes from true to
        // false and onPlay fires even though the player stays paused.
        final boolean lastLastPaused = lastPaused;
        lastPaused = !player.getPlayWhenReady() && !fakePaused;

        if (lastLastPaused && !lastPaused) {
            if (eventForwarder != null)   eventForwarder.onPlay();
        } else if (!lastLastPaused && lastPaused) {
            if (eventForwarder != null)  eventForwarder.onPause();
        }
    }

    @Override
    public boolean isPlaying() {
        return super.isPlaying() || fakePaused;
    }

    @Override
    public void pause() {
        // At rate 0 the player is already paused, so pausing only clears the held play request.
        if (currentPlaybackRate == 0.0f) {
            fakePaused = false;
        } else {
            super.pause();
        }

        notifyPlayStateChanged();
    }

    @Override
    public void play() {
        if (currentPlaybackRate == 0.0f) {
            fakePaused = true;
        } else {
            super.play();
        }

        notifyPlayStateChanged();
    }

    @Override
    public void setPlaybackRate(float playbackRate) {
        if (playbackRate == 0.0f) {
            // Keeps the wish to play across the pause: playing at rate 1 and then setting rate 0
            // sets fakePaused to true.
            fakePaused = player.getPlayWhenReady() || fakePaused;
            super.pause();
        } else {
            // Leaving rate 0 resumes a held play before the new rate is applied.
            if (fakePaused) {
                super.play();
                fakePaused = false;
            }

            super.setPlaybackRate(playbackRate);
        }

        currentPlaybackRate = playbackRate;
        notifyPlayStateChanged();
    }
}
