package com.valsafen.android.api.event.cache.tasklist;

/**
 * Raised when a caching task is added.
 */
public interface AddTaskEvent extends CachingTaskListEvent<AddTaskEvent> {
}
