/*
 * Builds Chromecast state change events from JavaScript event JSON. The factory maps the "state"
 * string onto a PlayerCastState constant and stores it with the event date. toString appends the
 * new state to the base description.
 */
package com.valsafen.android.internal.event.chromecast;

import com.valsafen.android.api.cast.chromecast.PlayerCastState;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.chromecast.CastStateChangeEvent;
import com.valsafen.android.internal.cast.chromecast.ChromecastImpl;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class CastStateChangeEventImpl extends ChromecastEventBase<CastStateChangeEvent> implements CastStateChangeEvent {

    public static EventFactory<CastStateChangeEvent, ChromecastImpl> FACTORY = new EventFactory<CastStateChangeEvent, ChromecastImpl>() {
        @Override
        public CastStateChangeEvent createEvent(JavaScriptBridge bridge, JsEventType<CastStateChangeEvent, ChromecastImpl> type, JSONObject json, ChromecastImpl source) {
            JsonObjectWrapper wrapper = new JsonObjectWrapper(json);

            // Stays null whenever the string names no constant, so getState can return null.
            PlayerCastState newState = null;
            try {
                // The string is upper-cased with Locale.ROOT, so "connecting" is looked up as
                // "CONNECTING" whatever the device locale is (a Turkish locale, for instance,
                // would otherwise turn "i" into a dotted capital). A name with no matching
                // constant makes valueOf throw IllegalArgumentException, which leaves newState
                // null.
                newState = PlayerCastState.valueOf(wrapper.getString("state").toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException iae) {
                // an unknown state is passed on as null
            }

            return new CastStateChangeEventImpl(type, DateParser.extractEventDate(json), newState);
        }
    };

    private final PlayerCastState state;

    public CastStateChangeEventImpl(EventType<CastStateChangeEvent> type, Date timestamp, PlayerCastState state) {
        super(type, timestamp);
        this.state = state;
    }

    @Override
    public PlayerCastState getState() {
        return state;
    }

    @Override
    public String toString() {
        // Extends the base description so that logs show the decoded state, or "null" for an
        // unknown one.
        return super.toString() + ", newState= " + state;
    }
}
