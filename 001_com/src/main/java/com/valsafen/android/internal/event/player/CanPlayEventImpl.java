/*
 * Builds the player event that signals playback can start. The factory reads "currentTime" as a
 * double from the JavaScript event JSON and stores it with the event date and type. getCurrentTime
 * later returns that value unchanged.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.CanPlayEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

/**
 * implementation of the CanPlayEvent
 */
public class CanPlayEventImpl extends AbstractPlayerEvent<CanPlayEvent> implements CanPlayEvent {

    public static final PlayerEventFactory<CanPlayEvent> FACTORY = new PlayerEventFactory<CanPlayEvent>() {
        @Override
        public CanPlayEvent createEvent(JavaScriptBridge bridge, JsEventType<CanPlayEvent, PlayerImpl> type, JSONObject json, PlayerImpl source) {
            JsonObjectWrapper wrapper = new JsonObjectWrapper(json);
            // The wrapper is only needed to read "currentTime"; the event date is taken from the
            // raw JSON object.
            return new CanPlayEventImpl(type, DateParser.extractEventDate(json), wrapper.getDouble("currentTime"));
        }
    };

    /**
     * The player's time at the moment the event fired, copied from the JSON.
     */
    private final double currentTime;

    public CanPlayEventImpl(EventType<CanPlayEvent> type, Date timestamp, double currentTime) {
        super(type, timestamp);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }

}
