package com.valsafen.android.api.metrics;

/**
 * Playback metrics that the player page collects.
 */
public interface Metrics {
}
