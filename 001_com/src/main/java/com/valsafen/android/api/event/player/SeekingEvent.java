package com.valsafen.android.api.event.player;

public interface SeekingEvent extends PlayerEvent<SeekingEvent> {
    double getCurrentTime();
}
