package com.valsafen.android.api.event.player;

public interface RateChangeEvent extends PlayerEvent<RateChangeEvent> {
    double getCurrentTime();
    double getPlaybackRate();
}
