package com.valsafen.android.api.event.player;

public interface WaitingEvent extends PlayerEvent<WaitingEvent> {
    String getCurrentTime();
}
