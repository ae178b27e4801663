/*
 * Narrows the generic event factory to ad events whose dispatcher is a VerizonMediaAdImpl.
 * Implementations build an event of type E from a JSON object for a given ad.
 */
package com.valsafen.android.internal.verizonmedia;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdEvent;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.JavaScriptBridge;

import org.json.JSONObject;

public interface VerizonMediaAdEventFactory<E extends VerizonMediaAdEvent> extends EventFactory<E, VerizonMediaAdImpl> {

     @Override
     E createEvent(JavaScriptBridge javaScript, JsEventType<E, VerizonMediaAdImpl> type, JSONObject json, VerizonMediaAdImpl dispatcher);

}
