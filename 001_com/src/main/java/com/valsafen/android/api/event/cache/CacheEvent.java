package com.valsafen.android.api.event.cache;

import com.valsafen.android.api.event.Event;

/**
 * Base of the events that the cache raises.
 */
public interface CacheEvent<E extends CacheEvent<E>> extends Event<E> {
}
