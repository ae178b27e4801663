package com.valsafen.android.api.event.player;

/**
 * The player's "canplay" event.
 */
public interface CanPlayEvent extends PlayerEvent<CanPlayEvent> {

    double getCurrentTime();

}
