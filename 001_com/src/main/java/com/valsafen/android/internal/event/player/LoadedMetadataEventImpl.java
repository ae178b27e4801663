/*
 * Builds the loaded-metadata player event with the playhead position at that point. FACTORY reads
 * the date through DateParser and "currentTime" as a double through JsonObjectWrapper, keeping the
 * type it was invoked with and not a fixed constant.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.LoadedMetadataEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

public class LoadedMetadataEventImpl extends AbstractPlayerEvent<LoadedMetadataEvent> implements LoadedMetadataEvent {

    /**
     * This is the same payload key that LoadedDataEventImpl reads, but here it is held as a double
     * and not as text.
     */
    private final double currentTime;

    /**
     * The type comes from the caller, so any JsEventType whose factory is this FACTORY produces an
     * instance carrying that type.
     */
    public LoadedMetadataEventImpl(EventType<LoadedMetadataEvent> type, Date date, double currentTime) {
        super(type, date);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }

    public static final PlayerEventFactory<LoadedMetadataEvent> FACTORY = new PlayerEventFactory<LoadedMetadataEvent>() {
        @Override
        public LoadedMetadataEvent createEvent(JavaScriptBridge jsBridge, final JsEventType<LoadedMetadataEvent, PlayerImpl> type, final JSONObject json, PlayerImpl target) {
            JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(json);
            return new LoadedMetadataEventImpl(type, DateParser.extractEventDate(json), jsonWrapper.getDouble("currentTime"));
        }
    };
}
