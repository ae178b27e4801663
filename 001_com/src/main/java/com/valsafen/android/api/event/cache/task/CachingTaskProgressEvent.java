package com.valsafen.android.api.event.cache.task;

/**
 * Raised when a caching task has cached more.
 */
public interface CachingTaskProgressEvent extends CachingTaskEvent<CachingTaskProgressEvent> {
}
