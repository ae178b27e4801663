/*
 * Maps names to event types, so a type can be found again from the name that JavaScript uses.
 */
package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.EventType;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of event types by name. E is the base type of the registered events.
 */
public class EventTypeRegistry<E extends Event, D extends EventDispatcher> {

    private Map<String, JsEventType<? extends E, D>> eventTypes;

    public EventTypeRegistry() {
        this.eventTypes = new HashMap<>();
    }

    /**
     * The cast is unchecked: the caller's T is not verified, so a wrong T fails later where the
     * event is used. An unknown name throws IllegalArgumentException instead of returning null.
     */
    public <T extends E> JsEventType<T, D> from(String name) {
        JsEventType<T, D> eventType = (JsEventType<T, D>) eventTypes.get(name);

        if (eventType == null) {
            throw new IllegalArgumentException("No EventTypes found for name [" + name + "]");
        }

        return eventType;
    }

    /**
     * A second type with the same name replaces the first.
     */
    public <T extends E> EventType<T> register(JsEventType<T, D> eventType) {
        eventTypes.put(eventType.getName(), eventType);
        return eventType;
    }
}
