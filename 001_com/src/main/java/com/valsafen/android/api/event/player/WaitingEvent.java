package com.valsafen.android.api.event.player;

/**
 * The player's "waiting" event.
 */
public interface WaitingEvent extends PlayerEvent<WaitingEvent> {

    String getCurrentTime();

}
