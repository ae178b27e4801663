package com.valsafen.android.api.event.cache.tasklist;

public interface AddTaskEvent extends CachingTaskListEvent<AddTaskEvent> {
}
