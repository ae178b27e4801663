/*
 * Signals that playback is under way and records the playhead position at that moment. FACTORY
 * reads the date through DateParser and "currentTime" through JsonObjectWrapper.getDouble. The
 * constructor fixes the type to PlayerEventTypes.PLAYING.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.event.player.PlayingEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

public class PlayingEventImpl extends AbstractPlayerEvent<PlayingEvent> implements PlayingEvent {

    /**
     * Playhead position from "currentTime", read with no fallback value, unlike PauseEventImpl.
     */
    private final double currentTime;

    /**
     * The JsEventType handed to FACTORY is not forwarded, so every instance reports PLAYING.
     */
    public PlayingEventImpl(Date date, double currentTime) {
        super(PlayerEventTypes.PLAYING, date);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return this.currentTime;
    }

    public static final PlayerEventFactory<PlayingEvent> FACTORY = new PlayerEventFactory<PlayingEvent>() {
        @Override
        public PlayingEvent createEvent(JavaScriptBridge jsBridge, final JsEventType<PlayingEvent, PlayerImpl> type, final JSONObject json, PlayerImpl target) {
            JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(json);
            Date date = DateParser.extractEventDate(json);
            double currentTime = jsonWrapper.getDouble("currentTime");
            return new PlayingEventImpl(date, currentTime);
        }
    };
}
