/*
 * Reports that the media is encrypted. It carries the playhead position plus the init data and its
 * type exactly as received. FACTORY reads "currentTime" as a double, and "initDataType" and
 * "initData" as strings, through JsonObjectWrapper. It takes the date from DateParser and keeps
 * the type it was invoked with.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.MediaEncryptedEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

public class MediaEncryptedEventImpl extends AbstractPlayerEvent<MediaEncryptedEvent> implements MediaEncryptedEvent {

    private final double currentTime;
    private final String initDataType;
    /**
     * Kept as the payload's string. This class does no decoding and no conversion to bytes.
     */
    private final String initData;

    /**
     * The argument order is currentTime, initDataType, initData. The two strings share a type, so
     * swapping them still compiles but mixes up the values.
     */
    public MediaEncryptedEventImpl(EventType<MediaEncryptedEvent> type, Date date, double currentTime, String initDataType, String initData) {
        super(type, date);
        this.currentTime = currentTime;
        this.initDataType = initDataType;
        this.initData = initData;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }

    @Override
    public String getInitData() {
        return initData;
    }

    @Override
    public String getInitDataType() {
        return initDataType;
    }

    public static final PlayerEventFactory<MediaEncryptedEvent> FACTORY = new PlayerEventFactory<MediaEncryptedEvent>() {
        @Override
        public MediaEncryptedEvent createEvent(JavaScriptBridge jsBridge, final JsEventType<MediaEncryptedEvent, PlayerImpl> type, final JSONObject json, PlayerImpl target) {
            JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(json);
            return new MediaEncryptedEventImpl(type, DateParser.extractEventDate(json), jsonWrapper.getDouble("currentTime"), jsonWrapper.getString("initDataType"), jsonWrapper.getString("initData"));
        }
    };
}
