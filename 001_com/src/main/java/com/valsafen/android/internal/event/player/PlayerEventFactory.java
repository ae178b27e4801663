/*
 * Narrows EventFactory to player events that target a PlayerImpl, and adds no methods of its own.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.player.PlayerEvent;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.player.PlayerImpl;

public interface PlayerEventFactory<E extends PlayerEvent> extends EventFactory<E, PlayerImpl> {
}
