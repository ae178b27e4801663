/*
 * Stand-in for the Yospace SDK (server-side ad insertion analytics; not served by any registry).
 * The service is not rebuilt: a session never reaches it, so creating one always reports
 * NO_ANALYTICS (the stream is played as it is, without ad tracking).
 */
package com.yospace.hls.player;

public class PlayerState {

    private final PlaybackState playbackState;
    private final Integer playhead;
    private final boolean muted;

    public PlayerState(PlaybackState playbackState, Integer playhead, boolean muted) {
        this.playbackState = playbackState;
        this.playhead = playhead;
        this.muted = muted;
    }
}
