/*
 * Builds the progress player event with the playhead position at the time it fired. FACTORY reads
 * the date through DateParser and "currentTime" as a double through JsonObjectWrapper, keeping the
 * type it was invoked with.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.ProgressEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

public class ProgressEventImpl extends AbstractPlayerEvent<ProgressEvent> implements ProgressEvent {

    private final double currentTime;

    /**
     * The type comes from the caller, not from a fixed PlayerEventTypes constant.
     */
    public ProgressEventImpl(EventType<ProgressEvent> type, Date date, double currentTime) {
        super(type, date);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }

    public static final PlayerEventFactory<ProgressEvent> FACTORY = new PlayerEventFactory<ProgressEvent>() {
        @Override
        public ProgressEvent createEvent(JavaScriptBridge jsBridge, final JsEventType<ProgressEvent, PlayerImpl> type, final JSONObject json, PlayerImpl target) {
            JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(json);
            // Only "currentTime" and the date are read, so other keys in json are not kept on the
            // event.
            return new ProgressEventImpl(type, DateParser.extractEventDate(json), jsonWrapper.getDouble("currentTime"));
        }
    };
}
