package com.valsafen.android.api.event.player;

public interface ProgressEvent extends PlayerEvent<ProgressEvent> {
    double getCurrentTime();
}
