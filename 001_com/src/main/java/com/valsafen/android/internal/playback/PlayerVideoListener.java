/*
 * Listens to video renderer events and acts on three of them. When a video decoder is initialised
 * and no input format change follows before the next size change, that size change seeks the
 * player one millisecond back and then forward to the same position. Any input format change
 * cancels the pending seek pair.
 */
package com.valsafen.android.internal.playback;

import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public class PlayerVideoListener implements VideoRendererEventListener {
    private TheoExoPlayer player;
    /**
     * Set when a decoder is initialised, and cleared by a format change or after the seek pair
     * runs.
     */
    private boolean needsSeekBackForFastDecode = false;

    public PlayerVideoListener(TheoExoPlayer player) {
        this.player = player;
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {

    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        needsSeekBackForFastDecode = true;
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
        needsSeekBackForFastDecode = false;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // After a decoder initialization without a format change, seek one millisecond back
        // and then to the current position again.

        if (needsSeekBackForFastDecode) {
            // Cleared first, so each decoder initialisation triggers at most one seek pair.
            needsSeekBackForFastDecode = false;
            final long currentPositionMs = player.getCurrentPosition();
            // Example: at position 5000 ms the player seeks to 4999 and then to 5000.
            player.seekTo(currentPositionMs-1);
            player.seekTo(currentPositionMs);
        }
    }
}
