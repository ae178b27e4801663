/*
 * Event reporting a ping error as plain text, created only through FACTORY. The factory reads the
 * error string field from the event JSON through JsonObjectWrapper, takes the date with
 * DateParser.extractEventDate, and stores both; getError returns that string as it is. The error
 * text is not parsed here, and neither the bridge nor the VerizonMediaImpl argument is used.
 */
package com.valsafen.android.internal.event.verizonmedia;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaPingErrorEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;
import com.valsafen.android.internal.verizonmedia.VerizonMediaEventFactory;
import com.valsafen.android.internal.verizonmedia.VerizonMediaImpl;

import java.util.Date;

import org.json.JSONObject;

public class PingErrorEventImpl extends ResponseEventBase implements VerizonMediaPingErrorEvent {
    public final static VerizonMediaEventFactory<VerizonMediaPingErrorEvent> FACTORY = new com.valsafen.android.internal.verizonmedia.VerizonMediaEventFactory<VerizonMediaPingErrorEvent>() {
        @Override
        public VerizonMediaPingErrorEvent createEvent(JavaScriptBridge jsBridge, JsEventType<VerizonMediaPingErrorEvent, VerizonMediaImpl> eventType, JSONObject jsonData, VerizonMediaImpl verizonMedia) {
            JsonObjectWrapper wrapper = new JsonObjectWrapper(jsonData);
            // Whatever JsonObjectWrapper.getString yields for this key is exactly what getError
            // later returns.
            String error = wrapper.getString("error");

            return new PingErrorEventImpl(eventType, DateParser.extractEventDate(jsonData), error);
        }
    };

    private String error;

    private PingErrorEventImpl(EventType<VerizonMediaPingErrorEvent> eventType, Date date, String error) {
        super(eventType, date);
        this.error = error;
    }

    @Override
    public String getError() {
        return error;
    }
}
