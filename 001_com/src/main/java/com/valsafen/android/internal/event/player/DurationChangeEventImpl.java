/*
 * Turns a duration-change payload into an event that holds the new duration. FACTORY takes the
 * date from DateParser and reads "duration" directly from the JSONObject, keeping the type it was
 * called with.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.DurationChangeEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

public class DurationChangeEventImpl extends AbstractPlayerEvent<DurationChangeEvent> implements DurationChangeEvent {

    /**
     * This is a boxed Double. When FACTORY builds the event it is never null, because optDouble
     * yields a primitive that is then boxed.
     */
    private final Double duration;

    public DurationChangeEventImpl(EventType<DurationChangeEvent> type, Date date, Double duration) {
        super(type, date);
        this.duration = duration;
    }

    @Override
    public Double getDuration() {
        return duration;
    }

    public static final PlayerEventFactory<DurationChangeEvent> FACTORY = new PlayerEventFactory<DurationChangeEvent>() {
        @Override
        public DurationChangeEvent createEvent(JavaScriptBridge jsBridge, final JsEventType<DurationChangeEvent, PlayerImpl> type, final JSONObject json, PlayerImpl target) {
            JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(json);
            Date date = DateParser.extractEventDate(json);
            // optDouble gives NaN when the key is absent or not numeric, so a missing duration
            // shows up as NaN and not as an exception. A string value such as "12.5" is parsed to
            // 12.5.
            Double duration = json.optDouble("duration");
            return new DurationChangeEventImpl(type, date, duration);
        }
    };
}
