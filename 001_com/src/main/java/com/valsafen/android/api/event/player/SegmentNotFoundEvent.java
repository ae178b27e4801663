package com.valsafen.android.api.event.player;

public interface SegmentNotFoundEvent extends PlayerEvent<SegmentNotFoundEvent> {
    String getError();
    int getRetryCount();
    double getSegmentStartTime();
}
