/*
 * Builds the player event that reports successful content protection for a media track. The
 * factory reads the "mediaTrackType" string from the JavaScript event JSON and stores it with the
 * event date and type. getMediaTrackType returns that value unchanged.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.ContentProtectionSuccessEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

/**
 * implementation of the ContentProtectionSuccessEvent.
 */
public class ContentProtectionSuccessEventImpl extends AbstractPlayerEvent<ContentProtectionSuccessEvent> implements ContentProtectionSuccessEvent {

    public static final PlayerEventFactory<ContentProtectionSuccessEvent> FACTORY = new PlayerEventFactory<ContentProtectionSuccessEvent>() {
        @Override
        public ContentProtectionSuccessEvent createEvent(JavaScriptBridge bridge, JsEventType<ContentProtectionSuccessEvent, PlayerImpl> type, JSONObject json, PlayerImpl source) {
            JsonObjectWrapper wrapper = new JsonObjectWrapper(json);
            // "mediaTrackType" is read with getString, with no presence check, unlike the optional
            // "error" key in ContentProtectionErrorEventImpl.
            return new ContentProtectionSuccessEventImpl(type, DateParser.extractEventDate(json), wrapper.getString("mediaTrackType"));
        }
    };

    /**
     * Names which kind of track the success applies to, exactly as JavaScript sent it.
     */
    private final String mediaTrackType;

    public ContentProtectionSuccessEventImpl(EventType<ContentProtectionSuccessEvent> type, Date timestamp, String mediaTrackType) {
        super(type, timestamp);
        this.mediaTrackType = mediaTrackType;
    }

    @Override
    public String getMediaTrackType() {
        return mediaTrackType;
    }

}
