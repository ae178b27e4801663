package com.valsafen.android.api.event.player;

public interface PauseEvent extends PlayerEvent<PauseEvent> {
    double getCurrentTime();
}
