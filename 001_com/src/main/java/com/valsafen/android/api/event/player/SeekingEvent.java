package com.valsafen.android.api.event.player;

/**
 * The player's "seeking" event.
 */
public interface SeekingEvent extends PlayerEvent<SeekingEvent> {

    double getCurrentTime();

}
