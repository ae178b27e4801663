/*
 * Wraps a cue removal reported by the JavaScript player as a Java event tied to one text track.
 * The FACTORY path runs when the event arrives as JSON. It builds a fresh cue from the payload's
 * cue reference and its "cue" lite data, then takes the timestamp from the payload. The create
 * method is the local path: it fixes the type to REMOVECUE and stamps the current time. Both paths
 * end in the private constructor, which stores the track and cue for the getters.
 */
package com.valsafen.android.internal.event.texttrack;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.RemoveCueEvent;
import com.valsafen.android.api.event.track.texttrack.TextTrackEventTypes;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.track.AbstractTrackEvent;
import com.valsafen.android.internal.texttrack.TextTrackImpl;
import com.valsafen.android.internal.texttrack.cue.TextTrackCueFactory;
import com.valsafen.android.internal.texttrack.cue.TextTrackCueImpl;
import com.valsafen.android.internal.util.CueJsUtils;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;

import java.util.Date;

import org.json.JSONObject;

public class TextTrackRemoveCueEvent extends AbstractTrackEvent<RemoveCueEvent> implements RemoveCueEvent {

    /**
     * Name of the JavaScript processor function for this event kind, held as a dotted path string.
     */
    public static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.texttrack_RemoveCueEvent_processor";

    public static final EventFactory<RemoveCueEvent, TextTrackImpl> FACTORY = new EventFactory<RemoveCueEvent, TextTrackImpl>() {
        @Override
        public RemoveCueEvent createEvent(JavaScriptBridge javaScriptBridge, JsEventType<RemoveCueEvent, TextTrackImpl> jsEventType, JSONObject event, TextTrackImpl track) {
            // The cue is built anew from the payload rather than looked up on the track. Passing
            // the track's dispatcher and type gives the cue the dispatcher and type of the track
            // it was removed from.
            TextTrackCueImpl cue = TextTrackCueFactory.createTextTrackCue(
                    track.getPlayerEventDispatcher(),
                    CueJsUtils.extractJsCueObjectRef(event),
                    CueJsUtils.extractJSONObjectFromLiteData(event, "cue"),
                    track.getType());
            return new TextTrackRemoveCueEvent(jsEventType, DateParser.extractEventDate(event), track, cue);
        }
    };

    private final TextTrack track;
    private TextTrackCue cue;

    private TextTrackRemoveCueEvent(EventType<RemoveCueEvent> type,
                                   Date timeStamp,
                                   TextTrack track,
                                   TextTrackCue cue) {
        super(type, timeStamp);
        this.track = track;
        this.cue = cue;
    }

    /**
     * Sets the same fields as the FACTORY path, but without a payload, so the timestamp is the
     * local clock at the moment of the call.
     */
    public static TextTrackRemoveCueEvent create(TextTrack track, TextTrackCue cue) {
        return new TextTrackRemoveCueEvent(TextTrackEventTypes.REMOVECUE, new Date(), track, cue);
    }

    @Override
    public TextTrackCue getCue() {
        return cue;
    }

    @Override
    public TextTrack getTrack() {
        return track;
    }

    @Override
    public String toString() {
        return "texttrack.RemoveCueEvent{" +
                "track=" + track + super.toString() +
                " }";
    }

}
