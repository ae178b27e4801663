package com.valsafen.android.api.event.cache;

import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.cache.CacheStateChangeEventImpl;

/**
 * The events of the offline cache.
 */
public class CacheEventTypes {

    /**
     * Declared before the event constants: static fields initialise in source order.
     */
    private static final EventTypeRegistry<CacheEvent, Cache> registry = new EventTypeRegistry<>();

    public static final EventType<CacheStateChangeEvent> STATECHANGE = registry.register(
            new JsEventType<>("statechange", CacheStateChangeEventImpl.FACTORY, CacheStateChangeEventImpl.JS_PROCESSOR_FUNC)
    );

    /**
     * Returns the one shared registry that every constant above was added to.
     */
    public static EventTypeRegistry<CacheEvent, Cache> getRegistry() {
        return registry;
    }

}
