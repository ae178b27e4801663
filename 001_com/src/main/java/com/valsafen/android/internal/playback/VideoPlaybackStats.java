/*
 * Immutable value holding a count of dropped video frames.
 */
package com.valsafen.android.internal.playback;

public class VideoPlaybackStats {
    public final int droppedVideoFrames;

    public VideoPlaybackStats(int droppedVideoFrames) {
        this.droppedVideoFrames = droppedVideoFrames;
    }
}
