/*
 * Base for caching task list events. On top of BaseEvent's type and timestamp, it holds the
 * CachingTask the event concerns, set once in the constructor and returned by getTask.
 */
package com.valsafen.android.internal.event.cache.tasklist;

import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.cache.tasklist.CachingTaskListEvent;
import com.valsafen.android.internal.event.BaseEvent;

import java.util.Date;

public abstract class CachingTaskListEventBase<E extends CachingTaskListEvent<E>> extends BaseEvent<E> implements CachingTaskListEvent<E> {

    /**
     * One JavaScript processor function path shared by every task list event type, both add and
     * remove.
     */
    public static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.cachingtasklist_Event_processor";

    private final CachingTask task;

    protected CachingTaskListEventBase(EventType<E> type, Date currentDate, CachingTask task) {
        super(type, currentDate);
        this.task = task;
    }

    @Override
    public CachingTask getTask() {
        // May be null, because RemoveTaskEventImpl stores whatever the list lookup returned.
        return task;
    }

}
