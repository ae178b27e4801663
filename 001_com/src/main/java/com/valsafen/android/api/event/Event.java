package com.valsafen.android.api.event;

import java.util.Date;

/**
 * An event raised by the player or one of its parts.
 *
 * @param <E> the event's own type, which its {@link EventType} carries
 */
public interface Event<E extends Event> {

    EventType<E> getType();

    Date getDate();

}
