/*
 * Builds content protection error events from JavaScript event JSON. The factory reads an optional
 * "error" string and deserializes "errorObject" into a ContentProtectionException with Gson. The
 * deprecated getters answer by delegating to that exception, apart from getError, which returns
 * the string. getErrorObject exposes the exception itself.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.error.ContentProtectionException;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.ContentProtectionErrorEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.gson.GsonProvider;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

public class ContentProtectionErrorEventImpl extends AbstractPlayerEvent<ContentProtectionErrorEvent> implements ContentProtectionErrorEvent {

    public static final PlayerEventFactory<ContentProtectionErrorEvent> FACTORY = new PlayerEventFactory<ContentProtectionErrorEvent>() {
        @Override
        public ContentProtectionErrorEvent createEvent(JavaScriptBridge bridge, JsEventType<ContentProtectionErrorEvent, PlayerImpl> type, JSONObject json, PlayerImpl source) {
            JsonObjectWrapper wrapper = new JsonObjectWrapper(json);
            // "error" is optional, so its absence yields null instead of a lookup failure.
            String error = wrapper.has("error") ? wrapper.getString("error") : null;
            // The nested object is turned back into JSON text so that Gson can map its fields onto
            // ContentProtectionException.
            ContentProtectionException errorObject = GsonProvider.fromJson(wrapper.getJSONObject("errorObject").toString(), ContentProtectionException.class);
            return new ContentProtectionErrorEventImpl(type, DateParser.extractEventDate(json), errorObject, error);
        }
    };

    /**
     * Every deprecated getter except getError and getMediaTrackType reads from this object, so
     * those getters need it to be non-null.
     */
    private final ContentProtectionException error;

    private final String errorString;

    public ContentProtectionErrorEventImpl(EventType<ContentProtectionErrorEvent> type, Date timestamp, ContentProtectionException error, String errorString) {
        super(type, timestamp);
        this.error = error;
        this.errorString = errorString;
    }

    @Override
    @Deprecated
    public String getError() {
        // Returns the raw "error" string, or null when the JSON lacked it.
        return errorString;
    }

    @Override
    @Deprecated
    public int getStatus() {
        // Delegates to the deserialized exception; the status is not stored separately on the
        // event.
        return error.getStatus();
    }

    @Override
    @Deprecated
    public String getStatusText() {
        return error.getStatusText();
    }

    @Override
    @Deprecated
    public String getLicenseAcquisitionMessage() {
        // The license acquisition message is the exception's own message.
        return error.getMessage();
    }

    @Override
    @Deprecated
    public String getLicenseAcquisitionURL() {
        return error.getUrl();
    }

    @Override
    @Deprecated
    public String getMediaTrackType() {
        // Always null, because the factory reads no media track type for errors.
        return null;
    }

    @Override
    public ContentProtectionException getErrorObject() {
        return error;
    }

}
