/*
 * Builds the player time update event from JavaScript event JSON. The factory reads "currentTime"
 * and, if present, parses "currentProgramDateTime" into a Date. Its constructor always uses
 * PlayerEventTypes.TIMEUPDATE as the event type, whatever type the factory receives.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.event.player.TimeUpdateEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONObject;

/**
 * implementation of the TimeupdateEvent.
 */
public class TimeUpdateEventImpl extends AbstractPlayerEvent<TimeUpdateEvent> implements TimeUpdateEvent {

    public static final PlayerEventFactory<TimeUpdateEvent> FACTORY = new PlayerEventFactory<TimeUpdateEvent>() {
        @Override
        public TimeUpdateEvent createEvent(JavaScriptBridge bridge, JsEventType<TimeUpdateEvent, PlayerImpl> type, JSONObject json, PlayerImpl source) {
            JsonObjectWrapper wrapper = new JsonObjectWrapper(json);
            Date programDateTime = null;
            try {
                // A missing key yields null without parsing, and a string DateParser cannot read
                // also leaves null through the catch below. A null program date time therefore
                // means either "absent" or "unparseable".
                programDateTime = wrapper.has("currentProgramDateTime") ? DateParser.createDate(wrapper.getString("currentProgramDateTime")) : null;
            } catch (ParseException e) {
                // an unreadable program date time is reported as none
            }
            // The type argument is not passed on, because the constructor fixes the event type
            // itself.
            return new TimeUpdateEventImpl(DateParser.extractEventDate(json), wrapper.getDouble("currentTime"), programDateTime);
        }
    };

    private final double currentTime;

    private final Date currentProgramDateTime;

    public TimeUpdateEventImpl(Date timestamp, double currentTime, Date currentProgramDateTime) {
        // The event type is hard-wired, so every instance reports PlayerEventTypes.TIMEUPDATE.
        super(PlayerEventTypes.TIMEUPDATE, timestamp);
        this.currentTime = currentTime;
        this.currentProgramDateTime = currentProgramDateTime;
    }

    @Override
    public Date getCurrentProgramDateTime() {
        return currentProgramDateTime;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }
}
