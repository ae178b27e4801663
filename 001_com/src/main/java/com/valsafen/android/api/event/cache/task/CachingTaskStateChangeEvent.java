package com.valsafen.android.api.event.cache.task;

/**
 * Raised when the status of a caching task changes.
 */
public interface CachingTaskStateChangeEvent extends CachingTaskEvent<CachingTaskStateChangeEvent> {
}
