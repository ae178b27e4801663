/*
 * Implements SessionChangedEvent for session changes reported from JavaScript, with instances made
 * only through the static FACTORY. The factory reads just the event date from the data and ignores
 * the bridge and the dispatcher. Unlike the VR event classes, it defines no processor script path.
 */
package com.valsafen.android.internal.event.yospace;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.yospace.SessionChangedEvent;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.yospace.YospaceImpl;

import java.util.Date;

import org.json.JSONObject;

/**
 * Implementation of {@link SessionChangedEvent}.
 */
public class SessionChangedEventImpl extends YospaceEventImpl<SessionChangedEvent> implements SessionChangedEvent {
    /**
     * Private, so FACTORY is the only way to create an instance.
     */
    private SessionChangedEventImpl(EventType<SessionChangedEvent> type, Date eventDate) {
        super(type, eventDate);
    }

    public static final EventFactory<SessionChangedEvent, YospaceImpl> FACTORY = new EventFactory<SessionChangedEvent, YospaceImpl>() {
        @Override
        public SessionChangedEvent createEvent(JavaScriptBridge javascript, JsEventType<SessionChangedEvent, YospaceImpl> eventType, JSONObject data, YospaceImpl dispatcher) {
            return new SessionChangedEventImpl(eventType, DateParser.extractEventDate(data));
        }
    };
}
