/*
 * Turns the page's ad error event payload into an AdErrorEvent that holds the event date and the
 * error text.
 */
package com.valsafen.android.internal.event.ads;

import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.ads.AdErrorEvent;
import com.valsafen.android.internal.event.BaseEvent;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;

import java.util.Date;

import org.json.JSONObject;

/**
 * Raised when the page reports that an ad failed; the error is the payload's "error" text, or
 * null when it has none.
 */
public class AdErrorEventImpl extends BaseEvent<AdErrorEvent> implements AdErrorEvent {

    /**
     * Shared factory for this event type; it reads only the payload and takes the date through
     * DateParser.
     */
    public static final EventFactory<AdErrorEvent, Ads> FACTORY = new EventFactory<AdErrorEvent, Ads>() {
        @Override
        public AdErrorEvent createEvent(JavaScriptBridge bridge, JsEventType<AdErrorEvent, Ads> type, JSONObject json, Ads source) {
            // optString with a null fallback gives null when the key is absent, and a non-string
            // value comes back as its text, so 402 becomes "402".
            return new AdErrorEventImpl(type, DateParser.extractEventDate(json), json.optString("error", null));
        }
    };

    private final String error;

    private AdErrorEventImpl(EventType<AdErrorEvent> type, Date date, String error) {
        super(type, date);
        this.error = error;
    }

    @Override
    public String getError() {
        return error;
    }
}
