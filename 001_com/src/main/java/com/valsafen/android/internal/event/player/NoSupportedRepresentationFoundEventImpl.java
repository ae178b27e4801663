/*
 * Builds the event for the case where no supported representation was found. It holds nothing
 * beyond its type and the date from DateParser.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.NoSupportedRepresentationFoundEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;

import java.util.Date;

import org.json.JSONObject;

public class NoSupportedRepresentationFoundEventImpl extends AbstractPlayerEvent<NoSupportedRepresentationFoundEvent> implements NoSupportedRepresentationFoundEvent {

    /**
     * Public constructor. The type is whatever the caller supplies, and FACTORY forwards the one
     * it received.
     */
    public NoSupportedRepresentationFoundEventImpl(EventType<NoSupportedRepresentationFoundEvent> type, Date date) {
        super(type, date);
    }

    public static final PlayerEventFactory<NoSupportedRepresentationFoundEvent> FACTORY = new PlayerEventFactory<NoSupportedRepresentationFoundEvent>() {
        @Override
        public NoSupportedRepresentationFoundEvent createEvent(JavaScriptBridge jsBridge, final JsEventType<NoSupportedRepresentationFoundEvent, PlayerImpl> type, final JSONObject json, PlayerImpl target) {
            // No payload field other than the date is read, so other keys in json have no effect
            // on the event.
            return new NoSupportedRepresentationFoundEventImpl(type, DateParser.extractEventDate(json));
        }
    };
}
