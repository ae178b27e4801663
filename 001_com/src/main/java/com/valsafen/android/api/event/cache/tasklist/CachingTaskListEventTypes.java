/*
 * Declares the add and remove events of the cache's task list and registers them in a static
 * registry whose target type is CachingTaskListImpl. Unlike the caching task's own events, both
 * types pass one shared processor function, CachingTaskListEventBase.JS_PROCESSOR_FUNC, next to
 * their own factories.
 */
package com.valsafen.android.api.event.cache.tasklist;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.cache.CachingTaskListImpl;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.cache.tasklist.AddTaskEventImpl;
import com.valsafen.android.internal.event.cache.tasklist.CachingTaskListEventBase;
import com.valsafen.android.internal.event.cache.tasklist.RemoveTaskEventImpl;

/**
 * The events of the cache's list of caching tasks.
 */
public class CachingTaskListEventTypes {

    /**
     * Declared before the event constants: static fields initialise in source order.
     */
    private static final EventTypeRegistry<CachingTaskListEvent, CachingTaskListImpl> registry = new EventTypeRegistry<>();

    /**
     * Its events hand over the added task through getTask.
     */
    public static final EventType<AddTaskEvent> ADDTASK = registry.register(
            new JsEventType<>("addtask", AddTaskEventImpl.FACTORY, CachingTaskListEventBase.JS_PROCESSOR_FUNC)
    );

    /**
     * Its events hand over the removed task through getTask.
     */
    public static final EventType<RemoveTaskEvent> REMOVETASK = registry.register(
            new JsEventType<>("removetask", RemoveTaskEventImpl.FACTORY, CachingTaskListEventBase.JS_PROCESSOR_FUNC)
    );

    public static EventTypeRegistry<CachingTaskListEvent, CachingTaskListImpl> getRegistry() {
        return registry;
    }
}
