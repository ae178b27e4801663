/*
 * Records a playback-rate change together with the playhead position. FACTORY reads the date
 * through DateParser, and reads both "currentTime" and "playbackRate" as doubles through
 * JsonObjectWrapper. It then builds the event with the fixed RATECHANGE type.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.event.player.RateChangeEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

public class RateChangeEventImpl extends AbstractPlayerEvent<RateChangeEvent> implements RateChangeEvent {

    private final double currentTime;
    /**
     * Rate taken from the "playbackRate" key and kept unchanged. There is no range check, so any
     * double the payload holds is stored as is.
     */
    private final double playbackRate;

    /**
     * Both values are doubles, so swapping currentTime and playbackRate still compiles. Keep this
     * order: position first, then rate.
     */
    public RateChangeEventImpl(Date date, double currentTime, double playbackRate) {
        super(PlayerEventTypes.RATECHANGE, date);
        this.currentTime = currentTime;
        this.playbackRate = playbackRate;
    }

    @Override
    public double getCurrentTime() {
        return this.currentTime;
    }

    @Override
    public double getPlaybackRate() {
        return this.playbackRate;
    }

    public static final PlayerEventFactory<RateChangeEvent> FACTORY = new PlayerEventFactory<RateChangeEvent>() {
        @Override
        public RateChangeEvent createEvent(JavaScriptBridge jsBridge, final JsEventType<RateChangeEvent, PlayerImpl> type, final JSONObject json, PlayerImpl target) {
            JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(json);
            Date date = DateParser.extractEventDate(json);
            double currentTime = jsonWrapper.getDouble("currentTime");
            // The rate is read after the position, but the two reads are independent, so their
            // order only matters if a read throws.
            double playbackRate = jsonWrapper.getDouble("playbackRate");
            return new RateChangeEventImpl(date, currentTime, playbackRate);
        }
    };
}
