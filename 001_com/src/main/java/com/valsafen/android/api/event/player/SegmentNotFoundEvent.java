/*
 * Exposes a missing segment event: error text, retry count and segment start time.
 */
package com.valsafen.android.api.event.player;

/**
 * The player's "segmentnotfound" event.
 */
public interface SegmentNotFoundEvent extends PlayerEvent<SegmentNotFoundEvent> {

    String getError();

    int getRetryCount();

    double getSegmentStartTime();

}
