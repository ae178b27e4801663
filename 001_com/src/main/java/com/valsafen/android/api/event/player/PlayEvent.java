package com.valsafen.android.api.event.player;

public interface PlayEvent extends PlayerEvent<PlayEvent> {
    double getCurrentTime();
}
