/*
 * Accumulates dropped video frames from renderer callbacks and reports the running total to the
 * forwarder after each batch; the other video events are ignored.
 */
package com.valsafen.android.internal.player.events;

import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public class VideoMetricsListener implements VideoRendererEventListener {

    private final EventForwarder forwarder;
    private int totalMetricsDropped;

    VideoMetricsListener(EventForwarder forwarder) {
        this.forwarder = forwarder;
        this.totalMetricsDropped = 0;
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        // The total is cumulative: drops of 3 and then 5 are reported as 3 and then 8, until reset
        // sets the count back to zero.
        totalMetricsDropped += count;
        // Emit metricschange
        forwarder.onMetricsChange(totalMetricsDropped);
    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {
    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    /**
     * Zeroes the running total so the next report counts from that batch only.
     */
    public void reset() {
        this.totalMetricsDropped = 0;
    }

}
