package com.valsafen.android.api.event.player;

/**
 * The player's "sourcechange" event.
 */
public interface SourceChangeEvent extends PlayerEvent<SourceChangeEvent> {
}
