package com.valsafen.android.api.event.player;

public interface EndedEvent extends PlayerEvent<EndedEvent> {
    double getCurrentTime();
}
