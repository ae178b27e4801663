/*
 * Declares the two event types a caching task raises, progress and status change, and registers
 * them in a static registry whose target type is CachingTask. The registry belongs to this class
 * alone, so its "statechange" is kept apart from the same name registered by the cache and
 * Chromecast classes.
 */
package com.valsafen.android.api.event.cache.task;

import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.cache.task.CachingTaskProgressEventImpl;
import com.valsafen.android.internal.event.cache.task.CachingTaskStateChangeEventImpl;

/**
 * The events of a caching task.
 */
public class CachingTaskEventTypes {

    /**
     * Declared before the event constants: static fields initialise in source order.
     */
    private static final EventTypeRegistry<CachingTaskEvent, CachingTask> registry = new EventTypeRegistry<>();

    public static final EventType<CachingTaskProgressEvent> PROGRESS = registry.register(
            new JsEventType<>("progress", CachingTaskProgressEventImpl.FACTORY)
    );
    public static final EventType<CachingTaskStateChangeEvent> STATECHANGE = registry.register(
            new JsEventType<>("statechange", CachingTaskStateChangeEventImpl.FACTORY)
    );

    /**
     * Class initialisation runs before this returns, so both types are already registered.
     */
    public static EventTypeRegistry<CachingTaskEvent, CachingTask> getRegistry() {
        return registry;
    }

}
