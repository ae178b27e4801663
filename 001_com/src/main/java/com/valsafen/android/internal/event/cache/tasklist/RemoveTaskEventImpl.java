/*
 * Builds the event raised when a task is removed from a caching task list. It resolves the "task"
 * JSON to the list's own task instance and stores it on the event together with the event date.
 */
package com.valsafen.android.internal.event.cache.tasklist;

import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.cache.tasklist.RemoveTaskEvent;
import com.valsafen.android.internal.cache.CachingTaskFactory;
import com.valsafen.android.internal.cache.CachingTaskImpl;
import com.valsafen.android.internal.cache.CachingTaskListImpl;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

public class RemoveTaskEventImpl extends CachingTaskListEventBase<RemoveTaskEvent> implements RemoveTaskEvent {

    public static final EventFactory<RemoveTaskEvent, CachingTaskListImpl> FACTORY = new EventFactory<RemoveTaskEvent, CachingTaskListImpl>() {
        @Override
        public RemoveTaskEvent createEvent(JavaScriptBridge bridge, JsEventType<RemoveTaskEvent, CachingTaskListImpl> type, JSONObject json, CachingTaskListImpl source) {
            // The dummy built from the "task" JSON is only a lookup key and is replaced on the
            // next line by the list's matching instance.
            CachingTaskImpl removedTask = CachingTaskFactory.createDummyCachingTask(new JsonObjectWrapper(json).getJSONObject("task"));
            // Unlike AddTaskEventImpl, there is no fallback, so if the list holds no matching task
            // the event's task is null.
            removedTask = source.getMatchingTask(removedTask);
            return new RemoveTaskEventImpl(type, DateParser.extractEventDate(json), removedTask);
        }
    };

    private RemoveTaskEventImpl(EventType<RemoveTaskEvent> type, Date currentDate, CachingTask task) {
        super(type, currentDate, task);
    }

}
