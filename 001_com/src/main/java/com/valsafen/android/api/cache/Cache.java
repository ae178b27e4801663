package com.valsafen.android.api.cache;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.cache.CacheEvent;
import com.valsafen.android.api.event.cache.tasklist.CachingTaskListEvent;

/**
 * The offline cache of the player.
 */
public interface Cache extends EventDispatcher<CacheEvent> {

    /**
     * The list of the cache's caching tasks: its add and remove events hand over each task.
     */
    EventDispatcher<CachingTaskListEvent> getTasks();
}
