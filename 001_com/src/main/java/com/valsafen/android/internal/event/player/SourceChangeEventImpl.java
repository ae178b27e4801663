/*
 * Builds the player event that signals the player's source has changed. The factory keeps only the
 * event type and the date extracted from the JSON, ignoring the bridge and the player. The event
 * therefore carries no source details.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.SourceChangeEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;

import java.util.Date;

import org.json.JSONObject;

/**
 * implementation of the SourceChangeEvent.
 */
public class SourceChangeEventImpl extends AbstractPlayerEvent<SourceChangeEvent> implements SourceChangeEvent {

    /**
     * Dotted JavaScript function path, in the form that the jsProcessorFunction argument of a
     * JsEventType takes.
     */
    public static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.player_SourceChangeEvent_processor";

    public static final PlayerEventFactory<SourceChangeEvent> FACTORY = new PlayerEventFactory<SourceChangeEvent>() {
        @Override
        public SourceChangeEvent createEvent(JavaScriptBridge bridge, JsEventType<SourceChangeEvent, PlayerImpl> type, JSONObject json, PlayerImpl source) {
            // The JSON is consulted only for the event date.
            return new SourceChangeEventImpl(type, DateParser.extractEventDate(json));
        }
    };

    public SourceChangeEventImpl(EventType<SourceChangeEvent> type, Date timestamp) {
        super(type, timestamp);
    }

}
