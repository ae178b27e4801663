package com.valsafen.android.api.event.player;

/**
 * The player's "durationchange" event.
 */
public interface DurationChangeEvent extends PlayerEvent<DurationChangeEvent> {

    Double getDuration();

}
