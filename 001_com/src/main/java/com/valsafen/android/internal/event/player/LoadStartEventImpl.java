/*
 * Builds the event fired when media loading starts. It carries only the type the factory receives
 * and a date that DateParser takes from the payload.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.LoadStartEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;

import java.util.Date;

import org.json.JSONObject;

public class LoadStartEventImpl extends AbstractPlayerEvent<LoadStartEvent> implements LoadStartEvent {

    /**
     * Unlike the events that hard-code their type, this one takes its type from the caller, so
     * FACTORY keeps the JsEventType it was invoked with.
     */
    public LoadStartEventImpl(EventType<LoadStartEvent> type, Date date) {
        super(type, date);
    }

    public static final PlayerEventFactory<LoadStartEvent> FACTORY = new PlayerEventFactory<LoadStartEvent>() {
        @Override
        public LoadStartEvent createEvent(JavaScriptBridge jsBridge, final JsEventType<LoadStartEvent, PlayerImpl> type, final JSONObject json, PlayerImpl target) {
            Date date = DateParser.extractEventDate(json);
            return new LoadStartEventImpl(type, date);
        }
    };
}
