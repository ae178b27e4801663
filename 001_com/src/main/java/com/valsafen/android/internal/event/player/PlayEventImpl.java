/*
 * Records a play event with the playhead position at that moment. FACTORY reads the date through
 * DateParser and "currentTime" through JsonObjectWrapper.getDouble. The constructor fixes the type
 * to PlayerEventTypes.PLAY.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.player.PlayEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

public class PlayEventImpl extends AbstractPlayerEvent<PlayEvent> implements PlayEvent {

    private final double currentTime;

    /**
     * There is no type parameter. The type passed to FACTORY is dropped, so this class always
     * reports PLAY, whatever JsEventType invoked it.
     */
    public PlayEventImpl(Date date, double currentTime) {
        super(PlayerEventTypes.PLAY, date);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return this.currentTime;
    }

    public static final PlayerEventFactory<PlayEvent> FACTORY = new PlayerEventFactory<PlayEvent>() {
        @Override
        public PlayEvent createEvent(JavaScriptBridge jsBridge, final JsEventType<PlayEvent, PlayerImpl> type, final JSONObject json, PlayerImpl target) {
            JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(json);
            Date date = DateParser.extractEventDate(json);
            // Read without a default value, unlike PauseEventImpl, which falls back to 0.0.
            double currentTime = jsonWrapper.getDouble("currentTime");
            return new PlayEventImpl(date, currentTime);
        }
    };
}
