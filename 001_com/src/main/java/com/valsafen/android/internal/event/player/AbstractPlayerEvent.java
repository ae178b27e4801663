/*
 * Shared base for player events: it pins the event kind through the self-referencing parameter E
 * and hands type and date to BaseEvent unchanged.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEvent;
import com.valsafen.android.internal.event.BaseEvent;

import java.util.Date;

public abstract class AbstractPlayerEvent<E extends PlayerEvent<E>>
        extends BaseEvent<E>
        implements PlayerEvent<E>
{
    // constructor
    protected AbstractPlayerEvent(EventType<E> type, Date date) {
        super(type, date);
    }
}
