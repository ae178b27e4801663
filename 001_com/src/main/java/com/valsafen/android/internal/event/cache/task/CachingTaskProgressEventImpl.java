/*
 * Builds caching task progress events from JavaScript event JSON. The factory keeps only the event
 * type and the date that DateParser extracts from the JSON. It reads no progress figures and
 * ignores both the bridge and the source task.
 */
package com.valsafen.android.internal.event.cache.task;

import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.cache.task.CachingTaskProgressEvent;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;

import java.util.Date;

import org.json.JSONObject;

public class CachingTaskProgressEventImpl extends AbstractCachingTaskEvent<CachingTaskProgressEvent> implements CachingTaskProgressEvent {

    /**
     * Holds no state, so one shared instance serves every progress event.
     */
    public static final EventFactory<CachingTaskProgressEvent, CachingTask> FACTORY = new EventFactory<CachingTaskProgressEvent, CachingTask>() {
        @Override
        public CachingTaskProgressEvent createEvent(JavaScriptBridge bridge, JsEventType<CachingTaskProgressEvent, CachingTask> type, JSONObject json, CachingTask source) {
            return new CachingTaskProgressEventImpl(type, DateParser.extractEventDate(json));
        }
    };

    /**
     * Private, so instances come only from FACTORY.
     */
    private CachingTaskProgressEventImpl(EventType<CachingTaskProgressEvent> type, Date currentDate) {
        super(type, currentDate);
    }

}
