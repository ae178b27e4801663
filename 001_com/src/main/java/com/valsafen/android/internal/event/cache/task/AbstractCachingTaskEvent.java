/*
 * Common superclass for caching task events: it ties the event type parameter to caching task
 * events and passes the type and date on to BaseEvent.
 */
package com.valsafen.android.internal.event.cache.task;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.cache.task.CachingTaskEvent;
import com.valsafen.android.internal.event.BaseEvent;

import java.util.Date;

/**
 * Base of the caching task event implementations.
 */
public abstract class AbstractCachingTaskEvent<E extends CachingTaskEvent<E>> extends BaseEvent<E> implements CachingTaskEvent<E> {

    protected AbstractCachingTaskEvent(EventType<E> type, Date date) {
        super(type, date);
    }

}
