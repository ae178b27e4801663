package com.valsafen.android.api.event.player;

/**
 * The player's "canplaythrough" event.
 */
public interface CanPlayThroughEvent extends PlayerEvent<CanPlayThroughEvent> {

    double getCurrentTime();

}
