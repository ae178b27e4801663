/*
 * Narrows the generic event factory to Verizon Media ad-list events, fixing both type parameters
 * of EventFactory. An implementation turns a JSON payload into an event of type E whose target is
 * a VerizonMediaAdListImpl.
 */
package com.valsafen.android.internal.verizonmedia;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdListEvent;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.JavaScriptBridge;

import org.json.JSONObject;

public interface VerizonMediaAdListEventFactory<E extends VerizonMediaAdListEvent> extends EventFactory<E, VerizonMediaAdListImpl> {

    @Override
    E createEvent(JavaScriptBridge javascript, JsEventType<E, VerizonMediaAdListImpl> type, JSONObject json, VerizonMediaAdListImpl target);
}
