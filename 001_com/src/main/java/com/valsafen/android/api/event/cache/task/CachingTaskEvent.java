package com.valsafen.android.api.event.cache.task;

import com.valsafen.android.api.event.Event;

/**
 * Base of the events that a caching task raises.
 */
public interface CachingTaskEvent<E extends CachingTaskEvent<E>> extends Event<E> {
}
