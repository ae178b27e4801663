/*
 * Represents a change to a text track and carries only that track plus the event's type and date.
 * FACTORY builds it from JavaScript event data, reading the date from the payload and taking the
 * track straight from the emitter. create builds it from a given track with the CHANGE type and
 * the current time.
 */
package com.valsafen.android.internal.event.texttrack;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.ChangeEvent;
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
 * Fired after a TextTrack changes.
 */
public class TextChangeEvent extends AbstractTrackEvent<ChangeEvent> implements ChangeEvent {
    /**
     * Dotted name of the JavaScript processor function for this event kind, published as a public
     * constant.
     */
    public static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.texttrack_ChangeEvent_processor";
    /**
     * The track that changed; final and set once in the constructor.
     */
    private final TextTrack track;

    public static final EventFactory<ChangeEvent, TextTrackImpl> FACTORY = new EventFactory<ChangeEvent, TextTrackImpl>() {
        @Override
        public ChangeEvent createEvent(JavaScriptBridge javaScriptBridge, JsEventType<ChangeEvent, TextTrackImpl> type, JSONObject eventData, TextTrackImpl emitter) {
            // Only the date is read from eventData; the emitting track is used as is, so nothing
            // else in the payload is parsed.
            return new TextChangeEvent(type, DateParser.extractEventDate(eventData), emitter);
        }
    };

    /**
     * Private, so instances come only from FACTORY or create.
     */
    private TextChangeEvent(EventType<ChangeEvent> type, Date date, TextTrack track) {
        super(type, date);
        this.track = track;
    }

    /**
     * Returns the ChangeEvent interface rather than the concrete class, unlike create in the cue
     * events of this package.
     */
    public static ChangeEvent create(TextTrack track) {
        return new TextChangeEvent(TextTrackEventTypes.CHANGE, new Date(), track);
    }

    @Override
    public TextTrack getTrack() {
        return track;
    }

    /**
     * Output has the form texttrack.ChangeEvent{track=... followed by the base class's string and
     * a closing brace.
     */
    @Override
    public String toString() {
        return "texttrack.ChangeEvent{" +
                "track=" + track +
                super.toString() +
                " }";
    }
}
