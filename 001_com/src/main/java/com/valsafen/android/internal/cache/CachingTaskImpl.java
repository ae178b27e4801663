/*
 * Mirrors one task of the page's cache in Java. When built with a dispatcher, it registers
 * processors that update its status and percentage from the page's state-change and progress
 * events, so the getters return the last reported values. Listeners go through the same
 * dispatcher, keyed by this object. The task's id names it in JavaScript and also fixes its two
 * notification ids.
 */
package com.valsafen.android.internal.cache;

import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.cache.CachingTaskStatus;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.cache.task.CachingTaskEvent;
import com.valsafen.android.api.event.cache.task.CachingTaskEventTypes;
import com.valsafen.android.api.event.cache.task.CachingTaskProgressEvent;
import com.valsafen.android.api.event.cache.task.CachingTaskStateChangeEvent;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.JsReferenceDispatcher;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

/**
 * A caching task of the page's cache (valsafenCache.tasks), mirrored: its status and progress
 * follow the task's events. A task made only to look another up has no dispatcher.
 */
public class CachingTaskImpl implements CachingTask, JsReferenceDispatcher<CachingTaskEvent> {

    private final String id;
    /**
     * Null for lookup tasks, which therefore get no processors and must not be given listeners.
     */
    private final BaseJsEventDispatcher eventDispatcher;
    private CachingTaskStatus status;
    private double percentageCached;

    CachingTaskImpl(String id, CachingTaskStatus status, double percentageCached, BaseJsEventDispatcher eventDispatcher) {
        this.id = id;
        this.status = status;
        this.percentageCached = percentageCached;
        this.eventDispatcher = eventDispatcher;
        if (eventDispatcher != null) {
            registerEventProcessors();
        }
    }

    private void registerEventProcessors() {
        eventDispatcher.addEventProcessor(this, CachingTaskEventTypes.STATECHANGE, new EventProcessor<CachingTaskStateChangeEvent>() {
            @Override
            public void handle(CachingTaskStateChangeEvent event, JsonObjectWrapper json) {
                CachingTaskStatus newStatus = CachingTaskFactory.parseStatus(json.getString("status"));
                // A status name that parseStatus does not recognise keeps the previous status
                // instead of setting it to null.
                if (newStatus != null) {
                    status = newStatus;
                }
            }
        });
        eventDispatcher.addEventProcessor(this, CachingTaskEventTypes.PROGRESS, new EventProcessor<CachingTaskProgressEvent>() {
            @Override
            public void handle(CachingTaskProgressEvent event, JsonObjectWrapper json) {
                percentageCached = json.getDouble("percentageCached");
            }
        });
    }

    String getId() {
        return id;
    }

    @Override
    public String getJsRef() {
        // Backslashes are escaped before quotes so that the backslashes added for quotes are not
        // doubled: the id a'b becomes getTaskById('a\'b'), and a\b becomes 'a\\b'.
        return "valsafenCache.tasks.getTaskById('" + id.replace("\\", "\\\\").replace("'", "\\'") + "')";
    }

    @Override
    public CachingTaskStatus getStatus() {
        return status;
    }

    @Override
    public double getPercentageCached() {
        return percentageCached;
    }

    /**
     * Notification ids follow from the task's id, so that a task's notifications replace each
     * other.
     */
    @Override
    public long getProgressNotificationId() {
        // Masking with 0x3fffffff keeps the hash between 0 and 2^30-1, so doubling it gives a
        // non-negative even number that fits in an int. The status id is the next odd number, so
        // one task's two ids never clash and no progress id equals a status id. For the id "a",
        // hashCode 97 gives 194 and 195; ids whose masked hashes match share both numbers.
        return 2L * (id.hashCode() & 0x3fffffff);
    }

    @Override
    public long getStatusNotificationId() {
        return getProgressNotificationId() + 1;
    }

    @Override
    public <T extends CachingTaskEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        eventDispatcher.addEventListener(this, type, listener);
    }

    @Override
    public <T extends CachingTaskEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        eventDispatcher.removeEventListener(this, type, listener);
    }
}
