/*
 * Holds the two values every event shares, its type and its date, fixed at construction and
 * returned unchanged; subclasses add their payload through the protected constructor.
 */
package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;

import java.util.Date;

public class BaseEvent<E extends Event> implements Event<E> {

    private final EventType<E> type;
    private final Date date;

    protected BaseEvent(EventType<E> type, Date date) {
        this.type = type;
        this.date = date;
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public EventType<E> getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Event{" +
                "type=" + type +
                ", date=" + date +
                '}';
    }
}
