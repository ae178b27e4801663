/*
 * Represents the event raised when a cue is added to a text track, built either from JavaScript
 * event data through FACTORY or directly through create. FACTORY rebuilds the cue as a
 * TextTrackCueImpl from the cue reference and the nested "cue" object in the event data, then
 * pairs it with the emitting track and the date read from the same data. create instead takes a
 * track and cue already on the Java side, stamps the current time and uses the ADDCUE type.
 */
package com.valsafen.android.internal.event.texttrack;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.AddCueEvent;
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

/**
 * Fired after a TextTrackCue has been added into a text track list of cues.
 */
public class TextAddCueEvent extends AbstractTrackEvent<AddCueEvent> implements AddCueEvent {
    /**
     * Track that received the cue; when built by FACTORY this is the emitting TextTrackImpl
     * itself.
     */
    private final TextTrack track;
    /**
     * Added cue, set once by the constructor and handed back unchanged by getCue.
     */
    private TextTrackCue cue;

    public static final EventFactory<AddCueEvent, TextTrackImpl> FACTORY = new EventFactory<AddCueEvent, TextTrackImpl>() {
        @Override
        public AddCueEvent createEvent(JavaScriptBridge javaScriptBridge, JsEventType<AddCueEvent, TextTrackImpl> type, JSONObject eventData, TextTrackImpl emitter) {
            // The cue gets the emitter's event dispatcher and track type, so it is created with
            // the same dispatcher and kind as the track that raised the event.
            final TextTrackCueImpl cue = TextTrackCueFactory.createTextTrackCue(
                    emitter.getPlayerEventDispatcher(),
                    CueJsUtils.extractJsCueObjectRef(eventData),
                    CueJsUtils.extractJSONObjectFromLiteData(eventData, "cue"),
                    emitter.getType());

            // The date is read from the payload rather than from the clock, which is the one
            // difference in timing from create.
            return new TextAddCueEvent(type, DateParser.extractEventDate(eventData), emitter, cue);
        }
    };

    /**
     * Private, so instances come only from FACTORY or create; type and date are handed to
     * AbstractTrackEvent.
     */
    private TextAddCueEvent(EventType<AddCueEvent> type, Date date, TextTrack track, TextTrackCue cue) {
        super(type, date);
        this.track = track;
        this.cue = cue;
    }

    /**
     * Builds the event without any JavaScript data: the type is fixed to ADDCUE and the timestamp
     * is the moment of the call.
     */
    public static TextAddCueEvent create (TextTrack track, TextTrackCue cue) {
        return new TextAddCueEvent(TextTrackEventTypes.ADDCUE, new Date(), track, cue);
    }

    @Override
    public TextTrackCue getCue() {
        return this.cue;
    }

    @Override
    public TextTrack getTrack() {
        return this.track;
    }

    /**
     * Prints the track but not the cue, then appends the base class's own string.
     */
    @Override
    public String toString() {
        return "texttrack.AddCueEvent{" +
                "track=" + track +
                super.toString() +
                " }";
    }
}
