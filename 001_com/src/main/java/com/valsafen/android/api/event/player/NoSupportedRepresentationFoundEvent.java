package com.valsafen.android.api.event.player;

/**
 * The player's "nosupportedrepresentationfound" event.
 */
public interface NoSupportedRepresentationFoundEvent extends PlayerEvent<NoSupportedRepresentationFoundEvent> {
}
