package com.valsafen.android.internal.cache;

import com.valsafen.android.api.cache.CachingTaskStatus;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import org.json.JSONObject;

/**
 * Builds caching tasks from the page's task JSON: {"id", "status", "percentageCached"}.
 */
public class CachingTaskFactory {

    private CachingTaskFactory() {
    }

    /**
     * A task that only stands for the JSON's id (to find the list's own task).
     */
    public static CachingTaskImpl createDummyCachingTask(JSONObject taskJson) {
        JsonObjectWrapper wrapper = new JsonObjectWrapper(taskJson);
        return new CachingTaskImpl(wrapper.getString("id"), parseStatus(wrapper.getString("status")),
                wrapper.getDouble("percentageCached"), null);
    }

    /**
     * A mirrored task, added to the list.
     */
    public static CachingTaskImpl createCachingTask(JavaScriptBridge javaScript, JSONObject taskJson,
                                                    BaseJsEventDispatcher eventDispatcher, CachingTaskListImpl list) {
        JsonObjectWrapper wrapper = new JsonObjectWrapper(taskJson);
        CachingTaskImpl task = new CachingTaskImpl(wrapper.getString("id"), parseStatus(wrapper.getString("status")),
                wrapper.getDouble("percentageCached"), eventDispatcher);
        list.add(task);
        return task;
    }

    /**
     * The status of the page's name for it ("idle", "loading", ...), or null for an unknown one.
     */
    static CachingTaskStatus parseStatus(String status) {
        for (CachingTaskStatus value : CachingTaskStatus.values()) {
            if (value.name().equalsIgnoreCase(status)) {
                return value;
            }
        }
        return null;
    }
}
