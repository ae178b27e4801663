/*
 * Stand-in for the AltaVex SmartStreaming SDK's MMAnalyticsBridge (the SDK is not served by any registry).
 * AltaVex is a playback analytics service: this stand-in keeps what it is given locally and sends nothing.
 */
package com.altavex.smartstreaming;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

/** Listens to an ExoPlayer for the SDK; keeps the last playback position it was given. */
public class MMAnalyticsBridge implements AnalyticsListener {
    private long playbackPosition;

    public void reportPlaybackPosition(long position) {
        playbackPosition = position;
    }
}
