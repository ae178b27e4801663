package com.valsafen.android.internal.event.cache;

import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.event.cache.CacheEvent;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;

/**
 * Event type for cache events. The source is the Cache, so factories registered with it get the
 * cache that dispatches the event.
 */
public class CacheEventType<E extends CacheEvent<E>> extends JsEventType<E, Cache> {

    public CacheEventType(final String eventName, EventFactory<E, Cache> eventFactory, String jsProcessorFunction) {
        super(eventName, eventFactory, jsProcessorFunction);
    }

}
