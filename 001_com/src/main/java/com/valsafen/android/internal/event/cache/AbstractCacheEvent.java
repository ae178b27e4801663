/*
 * Abstract base for cache events that ties the self type E to both BaseEvent and CacheEvent and
 * adds no state or behaviour of its own.
 */
package com.valsafen.android.internal.event.cache;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.cache.CacheEvent;
import com.valsafen.android.internal.event.BaseEvent;

import java.util.Date;

public abstract class AbstractCacheEvent<E extends CacheEvent<E>> extends BaseEvent<E> implements CacheEvent<E> {

    protected AbstractCacheEvent(EventType<E> type, Date currentDate) {
        super(type, currentDate);
    }

}
