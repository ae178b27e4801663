package com.valsafen.android.api.event.cache.tasklist;

public interface RemoveTaskEvent extends CachingTaskListEvent<RemoveTaskEvent> {
}
