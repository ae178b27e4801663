/*
 * Reports a change of the player's ready state along with the playhead position. FACTORY takes the
 * date through DateParser, reads "currentTime" with a 0.0 fallback, and reads the "readyState"
 * integer. It converts that integer through ReadyState.from and builds the event with the fixed
 * READYSTATECHANGE type.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.event.player.ReadyStateChangeEvent;
import com.valsafen.android.api.player.ReadyState;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

public class ReadyStateChangeEventImpl extends AbstractPlayerEvent<ReadyStateChangeEvent> implements ReadyStateChangeEvent {

    private final double currentTime;
    private final ReadyState readyState;

    public ReadyStateChangeEventImpl(Date date, double currentTime, ReadyState readyState) {
        super(PlayerEventTypes.READYSTATECHANGE, date);
        this.currentTime = currentTime;
        this.readyState = readyState;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }

    @Override
    public ReadyState getReadyState() {
        return readyState;
    }

    public static final PlayerEventFactory<ReadyStateChangeEvent> FACTORY = new PlayerEventFactory<ReadyStateChangeEvent>() {
        @Override
        public ReadyStateChangeEvent createEvent(JavaScriptBridge jsBridge, final JsEventType<ReadyStateChangeEvent, PlayerImpl> type, final JSONObject json, PlayerImpl target) {
            JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(json);
            Date date = DateParser.extractEventDate(json);
            // optDouble returns 0.0 when "currentTime" is absent or not numeric, so a payload
            // without a position still produces an event.
            double currentTime = json.optDouble("currentTime", 0d);
            int readyState = jsonWrapper.getInt("readyState");
            // The raw integer is not kept. Only the ReadyState that ReadyState.from returns for it
            // reaches the event.
            return new ReadyStateChangeEventImpl(date, currentTime, ReadyState.from(readyState));
        }
    };
}
