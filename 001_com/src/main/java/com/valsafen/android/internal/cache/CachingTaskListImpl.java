/*
 * Keeps the Java tasks that mirror the page's cache task list. The factory adds each task it
 * builds, and the page's remove event takes it out again. getMatchingTask finds the kept task with
 * a given task's id, which resolves a lookup task built from JSON to the one that carries state
 * and listeners. Access to the list is synchronized on this object, and listeners go through the
 * dispatcher shared with the CacheImpl that creates the list.
 */
package com.valsafen.android.internal.cache;

import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.cache.tasklist.CachingTaskListEvent;
import com.valsafen.android.api.event.cache.tasklist.CachingTaskListEventTypes;
import com.valsafen.android.api.event.cache.tasklist.RemoveTaskEvent;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.JsReferenceDispatcher;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The page cache's task list (valsafenCache.tasks), mirrored.
 */
public class CachingTaskListImpl implements JsReferenceDispatcher<CachingTaskListEvent> {

    private final BaseJsEventDispatcher playerEventDispatcher;
    /**
     * Kept in insertion order; add does not check ids, so a duplicate id is stored again and
     * getMatchingTask returns the earliest entry.
     */
    private final List<CachingTaskImpl> tasks = new ArrayList<>();

    public CachingTaskListImpl(BaseJsEventDispatcher playerEventDispatcher) {
        this.playerEventDispatcher = playerEventDispatcher;
        // A task that the page removes leaves the list, so that a later task with its id is new.
        playerEventDispatcher.addEventProcessor(this, CachingTaskListEventTypes.REMOVETASK, new EventProcessor<RemoveTaskEvent>() {
            @Override
            public void handle(RemoveTaskEvent event, JsonObjectWrapper json) {
                remove(event.getTask());
            }
        });
    }

    public BaseJsEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    /**
     * The list's own task with the same id as the given one, or null.
     */
    public synchronized CachingTaskImpl getMatchingTask(CachingTaskImpl task) {
        for (CachingTaskImpl candidate : tasks) {
            if (candidate.getId().equals(task.getId())) {
                return candidate;
            }
        }
        return null;
    }

    synchronized void add(CachingTaskImpl task) {
        tasks.add(task);
    }

    private synchronized void remove(CachingTask task) {
        // List.remove drops the first element equal to the event's task and does nothing if none
        // matches.
        tasks.remove(task);
    }

    @Override
    public String getJsRef() {
        // A child of the cache's JavaScript reference; each task extends it with getTaskById.
        return "valsafenCache.tasks";
    }

    @Override
    public <T extends CachingTaskListEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.addEventListener(this, type, listener);
    }

    @Override
    public <T extends CachingTaskListEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.removeEventListener(this, type, listener);
    }
}
