/*
 * Builds the player event that signals playback can run through without stalling. The factory
 * reads "currentTime" as a double from the JavaScript event JSON and stores it with the event date
 * and type. getCurrentTime later returns that value unchanged.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.CanPlayThroughEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

/**
 * implementation of the CanPlayThroughEvent
 */
public class CanPlayThroughEventImpl extends AbstractPlayerEvent<CanPlayThroughEvent> implements CanPlayThroughEvent {

    public static final PlayerEventFactory<CanPlayThroughEvent> FACTORY = new PlayerEventFactory<CanPlayThroughEvent>() {
        @Override
        public CanPlayThroughEvent createEvent(JavaScriptBridge bridge, JsEventType<CanPlayThroughEvent, PlayerImpl> type, JSONObject json, PlayerImpl source) {
            JsonObjectWrapper wrapper = new JsonObjectWrapper(json);
            // The same single field as CanPlayEventImpl; only the event type passed in differs.
            return new CanPlayThroughEventImpl(type, DateParser.extractEventDate(json), wrapper.getDouble("currentTime"));
        }
    };

    /**
     * The player's time when the event fired, as read from the "currentTime" key.
     */
    private final double currentTime;

    public CanPlayThroughEventImpl(EventType<CanPlayThroughEvent> type, Date timestamp, double currentTime) {
        super(type, timestamp);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }

}
