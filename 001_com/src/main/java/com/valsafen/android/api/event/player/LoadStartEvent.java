package com.valsafen.android.api.event.player;

/**
 * The player's "loadstart" event.
 */
public interface LoadStartEvent extends PlayerEvent<LoadStartEvent> {
}
