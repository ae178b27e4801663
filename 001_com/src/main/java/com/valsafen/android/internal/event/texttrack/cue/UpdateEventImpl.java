/*
 * Models a change to a cue. FACTORY builds the event from a JavaScript notification and uses the
 * payload's date. The create method builds it locally with the UPDATE type and the current time.
 */
package com.valsafen.android.internal.event.texttrack.cue;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.TextTrackCueEventTypes;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.UpdateEvent;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.texttrack.cue.TextTrackCueImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;

import java.util.Date;

import org.json.JSONObject;

public class UpdateEventImpl extends CueEvent<UpdateEvent> implements UpdateEvent {

    /**
     * Name of the JavaScript processor function for cue update events, held as a dotted path
     * string.
     */
    public static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.texttrackcue_UpdateEvent_processor";
    public static final EventFactory<UpdateEvent, TextTrackCueImpl> FACTORY = new EventFactory<UpdateEvent, TextTrackCueImpl>() {
        @Override
        public UpdateEvent createEvent(JavaScriptBridge javaScriptBridge, JsEventType<UpdateEvent, TextTrackCueImpl> eventJsEventType, JSONObject event, TextTrackCueImpl track) {
            // The cue passed in as track is the one whose update is reported. Only the date is
            // read from the JSON, so no cue data is taken from this payload here.
            return new UpdateEventImpl(eventJsEventType, DateParser.extractEventDate(event), track);
        }
    };

    private UpdateEventImpl(EventType<UpdateEvent> type, Date timeStamp, TextTrackCue cue) {
        super(type, timeStamp, cue);
    }

    /**
     * Local path: the type is fixed to UPDATE and the time comes from the clock at the call.
     */
    public static UpdateEventImpl create(TextTrackCue cue) {
        return new UpdateEventImpl(TextTrackCueEventTypes.UPDATE, new Date(), cue);
    }

}
