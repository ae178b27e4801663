/*
 * Stores one dispatcher's handlers of one kind, grouped by event type in copy-on-write lists, and
 * lets BaseJsEventDispatcher look up types by their JavaScript name.
 */
package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

class DispatcherListeners<E extends Event, EL extends BaseEventHandler> {

    private final Map<EventType, CopyOnWriteArrayList<EL>> listeners;
    private final JsReferenceDispatcher<? super E> dispatcher;

    DispatcherListeners(JsReferenceDispatcher<? super E> dispatcher) {
        this.listeners = new HashMap<>();
        this.dispatcher = dispatcher;
    }

    public JsReferenceDispatcher<? super E> getDispatcher() {
        return dispatcher;
    }

    /**
     * A new list is created when the type has no list or an empty one. The same handler added
     * twice is kept twice and will be called twice.
     */
    public void addListener(EventType<E> eventType, EL eventListener) {
        if (!hasListeners(eventType)) {
            listeners.put(eventType, new CopyOnWriteArrayList<>());
        }

        listeners.get(eventType).add(eventListener);
    }

    public void removeListener(EventType<E> eventType, EL eventListener) {
        List<EL> listeners = this.listeners.get(eventType);
        if (listeners != null) {
            // Removes only the first matching entry. The type keeps its key even when its list
            // becomes empty, so getType still finds it.
            listeners.remove(eventListener);
        }
    }

    public List<EL> getListenersCopy(EventType<E> eventType) {
        List<EL> listeners = this.listeners.get(eventType);
        return listeners == null ? new ArrayList<>() : new ArrayList<>(listeners);
    }

    /**
     * Compares names one by one, since JavaScript reports events by name only; returns null when
     * no type with that name was ever added.
     */
    public EventType<E> getType(String jsEventName) {
        for (EventType eventType : listeners.keySet()) {
            if (eventType.getName().equals(jsEventName)) {
                return eventType;
            }
        }
        return null;
    }

    public <E extends Event> boolean hasListeners(EventType<E> eventType) {
        return listeners.get(eventType) != null && !listeners.get(eventType).isEmpty();
    }
}
