package com.valsafen.android.api.event.cache.tasklist;

import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.event.Event;

/**
 * Base of the events that the list of caching tasks raises about one of its tasks.
 */
public interface CachingTaskListEvent<E extends CachingTaskListEvent<E>> extends Event<E> {

    CachingTask getTask();

}
