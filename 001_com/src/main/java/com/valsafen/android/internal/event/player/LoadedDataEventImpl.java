/*
 * Builds the loaded-data player event and keeps the playhead position as text. In a single
 * expression, FACTORY reads the date through DateParser and "currentTime" through
 * JsonObjectWrapper.getString, keeping the type it was called with.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.LoadedDataEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

public class LoadedDataEventImpl extends AbstractPlayerEvent<LoadedDataEvent> implements LoadedDataEvent {

    /**
     * Stored as a String, while LoadedMetadataEventImpl and most other player events that carry
     * currentTime keep a double. Callers must parse it before doing arithmetic.
     */
    private final String currentTime;

    public LoadedDataEventImpl(EventType<LoadedDataEvent> type, Date date, String currentTime) {
        super(type, date);
        this.currentTime = currentTime;
    }

    @Override
    public String getCurrentTime() {
        return currentTime;
    }

    public static final PlayerEventFactory<LoadedDataEvent> FACTORY = new PlayerEventFactory<LoadedDataEvent>() {
        @Override
        public LoadedDataEvent createEvent(JavaScriptBridge jsBridge, final JsEventType<LoadedDataEvent, PlayerImpl> type, final JSONObject json, PlayerImpl target) {
            JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(json);
            // Java evaluates arguments left to right, so the date is extracted before
            // "currentTime" is read.
            return new LoadedDataEventImpl(type, DateParser.extractEventDate(json), jsonWrapper.getString("currentTime"));
        }
    };
}
