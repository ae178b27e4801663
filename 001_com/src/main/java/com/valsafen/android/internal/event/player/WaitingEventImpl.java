/*
 * Signals that playback is waiting, with the playhead position kept as text. FACTORY reads the
 * date through DateParser and "currentTime" through JsonObjectWrapper.getString. The constructor
 * fixes the type to PlayerEventTypes.WAITING.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.event.player.WaitingEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

public class WaitingEventImpl extends AbstractPlayerEvent<WaitingEvent> implements WaitingEvent {

    /**
     * A String, like the field in LoadedDataEventImpl, while most other player events here keep
     * currentTime as a double. Callers must parse it before computing with it.
     */
    private final String currentTime;

    /**
     * The JsEventType passed to FACTORY is not forwarded, so every instance reports WAITING.
     */
    public WaitingEventImpl(Date date, String currentTime) {
        super(PlayerEventTypes.WAITING, date);
        this.currentTime = currentTime;
    }

    @Override
    public String getCurrentTime() {
        return this.currentTime;
    }

    public static final PlayerEventFactory<WaitingEvent> FACTORY = new PlayerEventFactory<WaitingEvent>() {
        @Override
        public WaitingEvent createEvent(JavaScriptBridge jsBridge, final JsEventType<WaitingEvent, PlayerImpl> type, final JSONObject json, PlayerImpl target) {
            JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(json);
            Date date = DateParser.extractEventDate(json);
            String currentTime = jsonWrapper.getString("currentTime");
            return new WaitingEventImpl(date, currentTime);
        }
    };
}
