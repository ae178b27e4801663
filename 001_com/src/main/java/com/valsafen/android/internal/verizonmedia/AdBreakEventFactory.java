package com.valsafen.android.internal.verizonmedia;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdBreakEvent;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.JavaScriptBridge;

import org.json.JSONObject;

/**
 * Event factory for ad break events: createEvent returns the event type E of the ad break that
 * dispatches it.
 */
public interface AdBreakEventFactory<E extends VerizonMediaAdBreakEvent> extends EventFactory<E, VerizonMediaAdBreakImpl> {

     @Override
     E createEvent(JavaScriptBridge javaScript, JsEventType<E, VerizonMediaAdBreakImpl> type, JSONObject json, VerizonMediaAdBreakImpl dispatcher);

}
