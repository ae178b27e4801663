/*
 * Event carrying a ping response, kept as raw JSON text instead of a typed object. FACTORY, the
 * only way to create one, takes the nested response object from the payload and serializes it with
 * JSONObject.toString. It stores that string with the date from DateParser.extractEventDate, and
 * getResponse hands the text back for the caller to parse.
 */
package com.valsafen.android.internal.event.verizonmedia;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaPingResponseEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;
import com.valsafen.android.internal.verizonmedia.VerizonMediaEventFactory;
import com.valsafen.android.internal.verizonmedia.VerizonMediaImpl;

import java.util.Date;

import org.json.JSONObject;

public class PingResponseEventImpl extends ResponseEventBase implements VerizonMediaPingResponseEvent {
    public final static VerizonMediaEventFactory<VerizonMediaPingResponseEvent> FACTORY = new com.valsafen.android.internal.verizonmedia.VerizonMediaEventFactory<VerizonMediaPingResponseEvent>() {
        @Override
        public VerizonMediaPingResponseEvent createEvent(JavaScriptBridge jsBridge, JsEventType<VerizonMediaPingResponseEvent, VerizonMediaImpl> eventType, JSONObject jsonData, VerizonMediaImpl verizonMedia) {
            JsonObjectWrapper wrapper = new JsonObjectWrapper(jsonData);
            JSONObject jsonResponse = wrapper.getJSONObject("response");

            // jsonResponse is used without a null check, so the factory relies on getJSONObject
            // returning an object. The stored string is the compact single-line form that
            // JSONObject.toString produces.
            return new PingResponseEventImpl(eventType, DateParser.extractEventDate(jsonData), jsonResponse.toString());
        }
    };

    private String response;

    private PingResponseEventImpl(EventType<VerizonMediaPingResponseEvent> eventType, Date date, String response) {
        super(eventType, date);
        this.response = response;
    }

    @Override
    public String getResponse() {
        return response;
    }
}
