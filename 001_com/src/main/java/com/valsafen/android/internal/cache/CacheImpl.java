/*
 * Connects the page's offline cache to Android notifications. When the mirrored task list reports
 * an added task, notifyAbout attaches progress and state listeners to it and stores a runnable
 * that detaches them. When the list reports a removed task, that runnable runs and both of the
 * task's notifications are cleared. The taskListenerRemovers map is the state that links these two
 * steps, and cache events themselves go through the shared dispatcher, keyed by this object.
 */
package com.valsafen.android.internal.cache;

import android.content.Context;

import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.cache.CachingTaskStatus;
import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.cache.CacheEvent;
import com.valsafen.android.api.event.cache.task.CachingTaskEventTypes;
import com.valsafen.android.api.event.cache.tasklist.CachingTaskListEvent;
import com.valsafen.android.api.event.cache.tasklist.CachingTaskListEventTypes;
import com.valsafen.android.internal.cache.notification.CachingNotifier;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.JsReferenceDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's offline cache (valsafenCache of the global-only page), mirrored: each caching task
 * that its list adds reports its progress and state in notifications until the list removes it.
 */
public class CacheImpl implements Cache, JsReferenceDispatcher<CacheEvent> {

    private final BaseJsEventDispatcher eventDispatcher;
    private final CachingTaskListImpl tasks;
    private final CachingNotifier notifier;
    /**
     * Holds one detach action per task that got listeners; the removal handler takes the action
     * out, so a task removed twice is detached only once.
     */
    private final Map<CachingTask, Runnable> taskListenerRemovers = new HashMap<>();

    public CacheImpl(Context context, BaseJsEventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
        this.tasks = new CachingTaskListImpl(eventDispatcher);
        this.notifier = new CachingNotifier(context);
        tasks.addEventListener(CachingTaskListEventTypes.ADDTASK, event -> notifyAbout(event.getTask()));
        tasks.addEventListener(CachingTaskListEventTypes.REMOVETASK, event -> {
            // Remove events without a task are ignored; a task that never got listeners has no
            // remover, but its notifications are still cleared.
            if (event.getTask() != null) {
                Runnable remover = taskListenerRemovers.remove(event.getTask());
                if (remover != null) {
                    remover.run();
                }
                notifier.clearProgressNotification(event.getTask());
                notifier.clearStatusNotification(event.getTask());
            }
        });
    }

    private void notifyAbout(final CachingTask task) {
        final EventListener progressListener = event -> notifier.onProgress(task);
        final EventListener stateListener = event -> {
            // Any status other than LOADING ends the progress notification before the status
            // notification is shown, so a finished or failed task stops showing progress.
            if (task.getStatus() != CachingTaskStatus.LOADING) {
                notifier.clearProgressNotification(task);
            }
            notifier.onTaskStatusChange(task);
        };
        task.addEventListener(CachingTaskEventTypes.PROGRESS, progressListener);
        task.addEventListener(CachingTaskEventTypes.STATECHANGE, stateListener);
        taskListenerRemovers.put(task, () -> {
            task.removeEventListener(CachingTaskEventTypes.PROGRESS, progressListener);
            task.removeEventListener(CachingTaskEventTypes.STATECHANGE, stateListener);
        });
    }

    @Override
    public EventDispatcher<CachingTaskListEvent> getTasks() {
        return tasks;
    }

    @Override
    public String getJsRef() {
        // The root JavaScript name; the task list and each task build their own references under
        // it.
        return "valsafenCache";
    }

    @Override
    public <T extends CacheEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        eventDispatcher.addEventListener(this, type, listener);
    }

    @Override
    public <T extends CacheEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        eventDispatcher.removeEventListener(this, type, listener);
    }
}
