/*
 * Represents the event raised when the set of cues of a text track changes; it carries the track
 * but no cue. FACTORY builds it from JavaScript event data, taking the date from the payload and
 * the track from the emitter. create builds it from a given track with the CUECHANGE type and the
 * current time. The track is exposed through getTextTrack rather than getTrack.
 */
package com.valsafen.android.internal.event.texttrack;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.CueChangeEvent;
import com.valsafen.android.api.event.track.texttrack.TextTrackEventTypes;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.track.AbstractTrackEvent;
import com.valsafen.android.internal.texttrack.TextTrackImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;

import java.util.Date;

import org.json.JSONObject;

/**
 * Fired when the cues of a text track change.
 */
public class TextCueChangeEvent extends AbstractTrackEvent<CueChangeEvent> implements CueChangeEvent {
    /**
     * Dotted name of the JavaScript processor function for cue-change events, kept as a public
     * constant.
     */
    public static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.texttrack_CueChangeEvent_processor";
    /**
     * Track whose cues changed; no cue itself is stored, so listeners must ask the track.
     */
    private final TextTrack track;

    public static final EventFactory<CueChangeEvent, TextTrackImpl> FACTORY = new EventFactory<CueChangeEvent, TextTrackImpl>() {
        @Override
        public CueChangeEvent createEvent(JavaScriptBridge javaScriptBridge, JsEventType<CueChangeEvent, TextTrackImpl> type, JSONObject eventData, TextTrackImpl emitter) {
            // Apart from the date, nothing in eventData is read; the emitter is taken as the
            // affected track.
            return new TextCueChangeEvent(type, DateParser.extractEventDate(eventData), emitter);
        }
    };

    /**
     * Private, so instances come only from FACTORY or create.
     */
    private TextCueChangeEvent(EventType<CueChangeEvent> type, Date date, TextTrack track) {
        super(type, date);
        this.track = track;
    }

    /**
     * Builds the event from Java code alone, with a fixed CUECHANGE type and a timestamp taken at
     * the call.
     */
    public static TextCueChangeEvent create(TextTrack track) {
        return new TextCueChangeEvent(TextTrackEventTypes.CUECHANGE, new Date(), track);
    }

    /**
     * Named getTextTrack, so code reading it through a generic getTrack accessor will not find
     * this value here.
     */
    @Override
    public TextTrack getTextTrack() {
        return this.track;
    }

    @Override
    public String toString() {
        return "texttrack.CueChangeEvent{" +
                "track=" + track +
                super.toString() +
                " }";
    }
}
