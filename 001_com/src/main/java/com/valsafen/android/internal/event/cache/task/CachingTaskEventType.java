/*
 * Event type for caching task events whose source is a CachingTaskImpl. The constructor hands the
 * event name, the factory and the JavaScript processor function path straight to JsEventType and
 * adds nothing else.
 */
package com.valsafen.android.internal.event.cache.task;

import com.valsafen.android.api.event.cache.task.CachingTaskEvent;
import com.valsafen.android.internal.cache.CachingTaskImpl;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;

public class CachingTaskEventType<E extends CachingTaskEvent<E>> extends JsEventType<E, CachingTaskImpl> {

    public CachingTaskEventType(String eventName, EventFactory<E, CachingTaskImpl> eventFactory, String jsProcessorFunction) {
        super(eventName, eventFactory, jsProcessorFunction);
    }

}
