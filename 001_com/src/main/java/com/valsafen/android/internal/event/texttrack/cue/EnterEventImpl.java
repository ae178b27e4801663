/*
 * Models a cue becoming active. FACTORY turns a JavaScript event into one and takes its timestamp
 * from the payload. The create method builds one locally with the ENTER type and the current time.
 */
package com.valsafen.android.internal.event.texttrack.cue;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.EnterEvent;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.TextTrackCueEventTypes;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.texttrack.cue.TextTrackCueImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;

import java.util.Date;

import org.json.JSONObject;

public class EnterEventImpl extends CueEvent<EnterEvent> implements EnterEvent {

    public static final EventFactory<EnterEvent, TextTrackCueImpl> FACTORY = new EventFactory<EnterEvent, TextTrackCueImpl>() {
        @Override
        public EnterEvent createEvent(JavaScriptBridge javaScriptBridge, JsEventType<EnterEvent, TextTrackCueImpl> eventJsEventType, JSONObject event, TextTrackCueImpl track) {
            // The parameter named track is the cue that fired the event, and it becomes the
            // event's cue unchanged; the JSON is read only for its date.
            return new EnterEventImpl(eventJsEventType, DateParser.extractEventDate(event), track);
        }
    };

    private EnterEventImpl(EventType<EnterEvent> type, Date timeStamp, TextTrackCue cue) {
        super(type, timeStamp, cue);
    }

    /**
     * Used when there is no JavaScript payload, so the timestamp is the time of this call.
     */
    public static EnterEventImpl create(TextTrackCue cue) {
        return new EnterEventImpl(TextTrackCueEventTypes.ENTER, new Date(), cue);
    }

}
