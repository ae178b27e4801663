/*
 * Builds caching task state change events from JavaScript event JSON. The factory keeps only the
 * event type and the date that DateParser extracts. It does not read the new state from the JSON
 * and ignores the bridge and the source task.
 */
package com.valsafen.android.internal.event.cache.task;

import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.cache.task.CachingTaskStateChangeEvent;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;

import java.util.Date;

import org.json.JSONObject;

public class CachingTaskStateChangeEventImpl extends AbstractCachingTaskEvent<CachingTaskStateChangeEvent> implements CachingTaskStateChangeEvent{

    /**
     * Holds no state, so one shared instance serves every state change event of this kind.
     */
    public static final EventFactory<CachingTaskStateChangeEvent, CachingTask> FACTORY = new EventFactory<CachingTaskStateChangeEvent, CachingTask>() {
        @Override
        public CachingTaskStateChangeEvent createEvent(JavaScriptBridge bridge, JsEventType<CachingTaskStateChangeEvent, CachingTask> type, JSONObject json, CachingTask source) {
            return new CachingTaskStateChangeEventImpl(type, DateParser.extractEventDate(json));
        }
    };

    /**
     * Private, so instances come only from FACTORY.
     */
    private CachingTaskStateChangeEventImpl(EventType<CachingTaskStateChangeEvent> type, Date currentDate) {
        super(type, currentDate);
    }

}
