/*
 * Binds a player event name to the factory that builds its event, specializing JsEventType to
 * PlayerImpl targets. Both constructors forward their arguments unchanged.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.player.PlayerEvent;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;

/**
 * Represents an event type for player events.
 *
 * @param <E> the specific event type
 */
public class PlayerEventType<E extends PlayerEvent<E>>
        extends JsEventType<E, PlayerImpl>
{
    public PlayerEventType(String eventName, EventFactory<E, PlayerImpl> factory) {
        super(eventName, factory);
    }

    /**
     * This variant also forwards jsFuncProc, a string naming a JavaScript processor function like
     * ErrorEventImpl.JS_PROCESSOR_FUNC.
     */
    public PlayerEventType(String eventName, EventFactory<E, PlayerImpl> factory, String jsFuncProc) {
        super(eventName, factory, jsFuncProc);
    }
}
