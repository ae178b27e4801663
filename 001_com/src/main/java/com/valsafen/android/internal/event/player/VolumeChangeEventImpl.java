/*
 * Builds the player volume change event from JavaScript event JSON. The factory reads
 * "currentTime" and "volume" as doubles and stores them with the event date. The constructor
 * always sets the type to PlayerEventTypes.VOLUMECHANGE.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.event.player.VolumeChangeEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

/**
 * implementation of the VolumeChangeEvent.
 */
public class VolumeChangeEventImpl extends AbstractPlayerEvent<VolumeChangeEvent> implements VolumeChangeEvent {

    /**
     * Dotted JavaScript function path, in the form that the jsProcessorFunction argument of a
     * JsEventType takes.
     */
    public static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.player_volumeChangedEvent_processor";

    public static final PlayerEventFactory<VolumeChangeEvent> FACTORY = new PlayerEventFactory<VolumeChangeEvent>() {
        @Override
        public VolumeChangeEvent createEvent(JavaScriptBridge bridge, JsEventType<VolumeChangeEvent, PlayerImpl> type, JSONObject json, PlayerImpl source) {
            JsonObjectWrapper wrapper = new JsonObjectWrapper(json);
            // The type argument is dropped because the constructor fixes the event type; both
            // numbers come from the top level of the JSON.
            return new VolumeChangeEventImpl(DateParser.extractEventDate(json), wrapper.getDouble("currentTime"), wrapper.getDouble("volume"));
        }
    };

    private final double currentTime;
    private final double volume;

    /**
     * constructor
     *
     * @param currentTime the current time.
     * @param volume      the volume.
     */
    public VolumeChangeEventImpl(Date timestamp, double currentTime, double volume) {
        // The event type is hard-wired, so a factory registered under another type still yields
        // VOLUMECHANGE events.
        super(PlayerEventTypes.VOLUMECHANGE, timestamp);
        this.currentTime = currentTime;
        this.volume = volume;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }

    @Override
    public double getVolume() {
        // Returned exactly as read from the "volume" key, with no scaling or range check.
        return volume;
    }

}
