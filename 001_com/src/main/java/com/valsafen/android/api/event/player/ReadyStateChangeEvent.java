/*
 * Exposes a ready state change event, carrying the current time and a ReadyState.
 */
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.player.ReadyState;

/**
 * The player's "readystatechange" event.
 */
public interface ReadyStateChangeEvent extends PlayerEvent<ReadyStateChangeEvent> {

    double getCurrentTime();

    ReadyState getReadyState();

}
