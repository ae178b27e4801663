/*
 * Builds a typed event from the parsed JSON of one event, given the bridge, the event type and the
 * dispatcher; YospaceImpl passes null for the bridge and the dispatcher.
 */
package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.internal.util.JavaScriptBridge;

import org.json.JSONObject;

public interface EventFactory <E extends Event, D extends EventDispatcher> {

    E createEvent(JavaScriptBridge javaScript, JsEventType<E, D> eventType, JSONObject eventJson, D eventDispatcher);

}
