package com.valsafen.android.api.event.player;

public interface PlayingEvent extends PlayerEvent<PlayingEvent> {
    double getCurrentTime();
}
