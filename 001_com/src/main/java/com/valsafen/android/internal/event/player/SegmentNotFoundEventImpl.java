/*
 * Builds the player event raised when a media segment cannot be found. The factory reads three
 * values from the JavaScript event JSON: the segment start time, an error text and a retry count.
 * It stores them with the event date and type, and each getter returns one of them.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.SegmentNotFoundEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

public class SegmentNotFoundEventImpl extends AbstractPlayerEvent<SegmentNotFoundEvent> implements SegmentNotFoundEvent {

    public static final PlayerEventFactory<SegmentNotFoundEvent> FACTORY = new PlayerEventFactory<SegmentNotFoundEvent>() {
        @Override
        public SegmentNotFoundEvent createEvent(JavaScriptBridge bridge, JsEventType<SegmentNotFoundEvent, PlayerImpl> type, JSONObject json, PlayerImpl source) {
            JsonObjectWrapper wrapper = new JsonObjectWrapper(json);
            // The arguments must follow the constructor's order of start time, error and retry
            // count; swapping the double or int reads would compile but mislabel the data.
            return new SegmentNotFoundEventImpl(type, DateParser.extractEventDate(json),
                    wrapper.getDouble("segmentStartTime"), wrapper.getString("error"), wrapper.getInt("retryCount"));
        }
    };

    /**
     * Start of the missing segment, read as a double from "segmentStartTime".
     */
    private final double segmentStartTime;
    private final String error;
    /**
     * Read with getInt from "retryCount", so the JSON must hold a value convertible to an integer.
     */
    private final int retryCount;

    public SegmentNotFoundEventImpl(EventType<SegmentNotFoundEvent> type, Date timestamp, double segmentStartTime, String error, int retryCount) {
        super(type, timestamp);
        this.segmentStartTime = segmentStartTime;
        this.error = error;
        this.retryCount = retryCount;
    }

    @Override
    public String getError() {
        return error;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public double getSegmentStartTime() {
        return segmentStartTime;
    }

}
