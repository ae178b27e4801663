package com.valsafen.android.api.event.player;

public interface CanPlayThroughEvent extends PlayerEvent<CanPlayThroughEvent> {
    double getCurrentTime();
}
