/*
 * Turns the JSON of a cache state change event coming from JavaScript into a Java event. The
 * shared FACTORY reads only the event date from the JSON and ignores the bridge and the source
 * cache. The resulting event therefore carries just its type and timestamp.
 */
package com.valsafen.android.internal.event.cache;

import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.cache.CacheStateChangeEvent;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;

import java.util.Date;

import org.json.JSONObject;

public class CacheStateChangeEventImpl extends AbstractCacheEvent<CacheStateChangeEvent> implements CacheStateChangeEvent {

    /**
     * Dotted JavaScript function path, in the form that the jsProcessorFunction argument of
     * CacheEventType takes.
     */
    public static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.cache_StateChangeEvent_processor";

    /**
     * Holds no state, so this single instance serves every cache state change event.
     */
    public static final EventFactory<CacheStateChangeEvent, Cache> FACTORY = new EventFactory<CacheStateChangeEvent, Cache>() {
        @Override
        public CacheStateChangeEvent createEvent(JavaScriptBridge bridge, JsEventType<CacheStateChangeEvent, Cache> type, JSONObject json, Cache source) {
            return new CacheStateChangeEventImpl(type, DateParser.extractEventDate(json));
        }
    };

    /**
     * Private, so FACTORY is the only way to build an instance.
     */
    private CacheStateChangeEventImpl(EventType<CacheStateChangeEvent> type, Date currentDate) {
        super(type, currentDate);
    }

}
