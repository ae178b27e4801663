/*
 * Builds Chromecast error events from JavaScript event JSON. The factory passes the whole JSON
 * object to CastErrorFactory to obtain a CastError. It stores that error with the event date, and
 * getError returns it.
 */
package com.valsafen.android.internal.event.chromecast;

import com.valsafen.android.api.cast.chromecast.CastError;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.chromecast.CastErrorEvent;
import com.valsafen.android.internal.cast.CastErrorFactory;
import com.valsafen.android.internal.cast.chromecast.ChromecastImpl;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;

import java.util.Date;

import org.json.JSONObject;

public class CastErrorEventImpl extends ChromecastEventBase<CastErrorEvent> implements CastErrorEvent {

    public static final EventFactory<CastErrorEvent, ChromecastImpl> FACTORY = new EventFactory<CastErrorEvent, ChromecastImpl>() {
        @Override
        public CastErrorEvent createEvent(JavaScriptBridge bridge, JsEventType<CastErrorEvent, ChromecastImpl> type, JSONObject json, ChromecastImpl source) {
            // CastErrorFactory receives the complete event JSON, not a nested object, so the error
            // fields sit at the top level of the event payload.
            return new CastErrorEventImpl(type, DateParser.extractEventDate(json), CastErrorFactory.createCastError(json));
        }
    };

    /**
     * Set once in the constructor and returned unchanged by getError.
     */
    private final CastError error;

    public CastErrorEventImpl(EventType<CastErrorEvent> type, Date timestamp, CastError error) {
        super(type, timestamp);
        this.error = error;
    }

    @Override
    public CastError getError() {
        return error;
    }
}
