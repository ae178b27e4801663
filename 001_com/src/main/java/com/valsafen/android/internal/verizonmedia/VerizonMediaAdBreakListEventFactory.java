/*
 * Narrows the generic event factory to Verizon Media ad-break-list events. An implementing factory
 * builds an event of type E from a JavaScript bridge, an event type, a parsed JSON payload and the
 * VerizonMediaAdBreakListImpl it targets.
 */
package com.valsafen.android.internal.verizonmedia;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdBreakListEvent;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.JavaScriptBridge;

import org.json.JSONObject;

public interface VerizonMediaAdBreakListEventFactory<E extends VerizonMediaAdBreakListEvent> extends EventFactory<E, VerizonMediaAdBreakListImpl> {

    @Override
    E createEvent(JavaScriptBridge javascript, JsEventType<E, VerizonMediaAdBreakListImpl> type, JSONObject json, VerizonMediaAdBreakListImpl target);
}
