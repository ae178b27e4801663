/*
 * Marks the end of playback and records the playhead position at that moment. FACTORY reads the
 * date through DateParser and "currentTime" through JsonObjectWrapper.getDouble, then builds the
 * event.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.player.EndedEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

public class EndedEventImpl extends AbstractPlayerEvent<EndedEvent> implements EndedEvent {

    /**
     * Playhead position as reported in the payload's "currentTime" key.
     */
    private final double currentTime;

    /**
     * The event type is fixed to PlayerEventTypes.ENDED here, so the type handed to FACTORY is not
     * passed on.
     */
    public EndedEventImpl(Date date, double currentTime) {
        super(PlayerEventTypes.ENDED, date);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return this.currentTime;
    }

    public static final PlayerEventFactory<EndedEvent> FACTORY = new PlayerEventFactory<EndedEvent>() {
        @Override
        public EndedEvent createEvent(JavaScriptBridge jsBridge, final JsEventType<EndedEvent, PlayerImpl> type, final JSONObject json, PlayerImpl target) {
            JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(json);
            Date date = DateParser.extractEventDate(json);
            double currentTime = jsonWrapper.getDouble("currentTime");
            return new EndedEventImpl(date, currentTime);
        }
    };
}
