package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.Event;

/**
 * Base of the events that the player raises.
 */
public interface PlayerEvent<E extends PlayerEvent<E>> extends Event<E> {
}
