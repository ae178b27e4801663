package com.valsafen.android.api.event.player;

/**
 * The player's "seeked" event.
 */
public interface SeekedEvent extends PlayerEvent<SeekedEvent> {

    double getCurrentTime();

}
