/*
 * Describes one JavaScript event: its name, the factory that turns its JSON into an event, and the
 * name of the JavaScript function that preprocesses it, which is the standard processor unless
 * another is given.
 */
package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.EventType;

/**
 * Equality is object identity, because equals and hashCode are not overridden, so map lookups need
 * the same instance that was registered.
 */
public class JsEventType<E extends Event, D extends EventDispatcher> implements EventType<E> {

    private static final String STANDARD_JS_PROCESSOR_FUNC = "valsafenEventProcessors.std_processor";
    public static final String JS_EVENT_NULLIFIER_FUNC = "valsafenEventProcessors.empty_processor";

    private final String name;
    private final EventFactory<E, D> eventFactory;
    private final String jsEventProcessorFunc;

    public JsEventType(String name, EventFactory<E, D> eventFactory) {
        this(name, eventFactory, STANDARD_JS_PROCESSOR_FUNC);
    }

    public JsEventType(String name, EventFactory<E, D> eventFactory, String jsEventProcessorFunc) {
        this.name = name;
        this.eventFactory = eventFactory;
        this.jsEventProcessorFunc = jsEventProcessorFunc;
    }

    public EventFactory<E, D> getEventFactory() {
        return eventFactory;
    }

    public String getJsEventProcessorFunc() {
        return jsEventProcessorFunc;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * WebViewEventDispatcher puts this string into generated JavaScript as the event name, so it
     * must stay the bare name.
     */
    @Override
    public String toString() {
        return name;
    }

}
