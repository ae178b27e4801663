/*
 * Models a cue ceasing to be active. Its FACTORY converts a JavaScript event and reads only the
 * date from the payload. The create method builds the same event locally with the EXIT type and
 * the current time.
 */
package com.valsafen.android.internal.event.texttrack.cue;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.ExitEvent;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.TextTrackCueEventTypes;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.texttrack.cue.TextTrackCueImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;

import java.util.Date;

import org.json.JSONObject;

public class ExitEventImpl extends CueEvent<ExitEvent> implements ExitEvent {

    public static final EventFactory<ExitEvent, TextTrackCueImpl> FACTORY = new EventFactory<ExitEvent, TextTrackCueImpl>() {
        @Override
        public ExitEvent createEvent(JavaScriptBridge javaScriptBridge, JsEventType<ExitEvent, TextTrackCueImpl> eventJsEventType, JSONObject event, TextTrackCueImpl track) {
            // The cue this event belongs to arrives as the last parameter, named track; the
            // payload supplies nothing beyond the timestamp.
            return new ExitEventImpl(eventJsEventType, DateParser.extractEventDate(event), track);
        }
    };

    private ExitEventImpl(EventType<ExitEvent> type, Date timeStamp, TextTrackCue cue) {
        super(type, timeStamp, cue);
    }

    /**
     * Local path with no payload, so the timestamp is taken from the clock at the moment of the
     * call.
     */
    public static ExitEventImpl create(TextTrackCue cue) {
        return new ExitEventImpl(TextTrackCueEventTypes.EXIT, new Date(), cue);
    }

}
