package com.valsafen.android.api.event.cache.tasklist;

/**
 * Raised when a caching task is removed.
 */
public interface RemoveTaskEvent extends CachingTaskListEvent<RemoveTaskEvent> {
}
