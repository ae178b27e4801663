/*
 * Builds the event raised when a task is added to a caching task list. The factory resolves the
 * "task" JSON to a CachingTaskImpl, reusing the list's existing instance when there is one. If
 * there is none, it builds a new task. The resolved task is then stored on the event through
 * CachingTaskListEventBase.
 */
package com.valsafen.android.internal.event.cache.tasklist;

import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.cache.tasklist.AddTaskEvent;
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

public class AddTaskEventImpl extends CachingTaskListEventBase<AddTaskEvent> implements AddTaskEvent {

    public static final EventFactory<AddTaskEvent, CachingTaskListImpl> FACTORY = new EventFactory<AddTaskEvent, CachingTaskListImpl>() {
        @Override
        public AddTaskEvent createEvent(JavaScriptBridge bridge, JsEventType<AddTaskEvent, CachingTaskListImpl> type, JSONObject json, CachingTaskListImpl source) {
            // The dummy task is built from the "task" JSON only so that it can serve as a lookup
            // key; getMatchingTask then returns the task the list already holds, if any.
            CachingTaskImpl dummyTask = CachingTaskFactory.createDummyCachingTask(new JsonObjectWrapper(json).getJSONObject("task"));
            CachingTaskImpl addedTask = source.getMatchingTask(dummyTask);
            if (addedTask == null) {
                // no matching task in the list, so create it from the event data
                addedTask = CachingTaskFactory.createCachingTask(bridge,
                        new JsonObjectWrapper(json).getJSONObject("task"),
                        source.getPlayerEventDispatcher(), source);
            }
            return new AddTaskEventImpl(type, DateParser.extractEventDate(json), addedTask);
        }
    };

    private AddTaskEventImpl(EventType<AddTaskEvent> type, Date currentDate, CachingTask task) {
        super(type, currentDate, task);
    }

}
