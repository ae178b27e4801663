package com.valsafen.android.api.event.player;

public interface SeekedEvent extends PlayerEvent<SeekedEvent> {
    double getCurrentTime();
}
