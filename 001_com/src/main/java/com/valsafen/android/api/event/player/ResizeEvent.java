package com.valsafen.android.api.event.player;

public interface ResizeEvent extends PlayerEvent<ResizeEvent> {
    double getCurrentTime();
    int getHeight();
    int getWidth();
}
