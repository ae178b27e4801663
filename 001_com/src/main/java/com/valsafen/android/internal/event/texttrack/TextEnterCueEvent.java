/*
 * Represents the event raised when playback enters a text track cue; it carries the cue but not
 * its track. FACTORY rebuilds the cue as a TextTrackCueImpl from the cue reference and the nested
 * "cue" object in the JavaScript event data, using the emitting track's dispatcher and type, and
 * reads the event date from the same data. create instead takes a cue already on the Java side,
 * with the ENTERCUE type and the current time.
 */
package com.valsafen.android.internal.event.texttrack;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.EnterCueEvent;
import com.valsafen.android.api.event.track.texttrack.TextTrackEventTypes;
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
 * Fired when a TextTrackCue is entered.
 */
public class TextEnterCueEvent extends AbstractTrackEvent<EnterCueEvent> implements EnterCueEvent {
    /**
     * Dotted name of the JavaScript processor function for enter-cue events, kept as a public
     * constant.
     */
    public static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.texttrack_EnterCueEvent_processor";
    /**
     * The entered cue; only the constructor assigns it.
     */
    private TextTrackCue cue;

    public static final EventFactory<EnterCueEvent, TextTrackImpl> FACTORY = new EventFactory<EnterCueEvent, TextTrackImpl>() {
        @Override
        public EnterCueEvent createEvent(JavaScriptBridge javaScriptBridge, JsEventType<EnterCueEvent, TextTrackImpl> type, JSONObject eventData, TextTrackImpl emitter) {
            // The emitting track supplies only the dispatcher and track type for the new cue; the
            // track itself is not kept in the event.
            final TextTrackCueImpl cue = TextTrackCueFactory.createTextTrackCue(
                    emitter.getPlayerEventDispatcher(),
                    CueJsUtils.extractJsCueObjectRef(eventData),
                    CueJsUtils.extractJSONObjectFromLiteData(eventData, "cue"),
                    emitter.getType());
            // The date is parsed from eventData, so it follows the payload rather than the time
            // this object is built.
            return new TextEnterCueEvent(type, DateParser.extractEventDate(eventData), cue);
        }
    };

    /**
     * Private, so instances come only from FACTORY or create.
     */
    private TextEnterCueEvent(EventType<EnterCueEvent> type, Date date, TextTrackCue cue) {
        super(type, date);
        this.cue = cue;
    }

    /**
     * Builds the event from a cue the caller already holds, with the ENTERCUE type and a timestamp
     * taken at the call.
     */
    public static TextEnterCueEvent create(TextTrackCue cue) {
        return new TextEnterCueEvent(TextTrackEventTypes.ENTERCUE, new Date(), cue);
    }

    @Override
    public TextTrackCue getCue() {
        return cue;
    }

    /**
     * Prints the cue, then the base class's string, then a closing brace.
     */
    @Override
    public String toString() {
        return "texttrack.EnterCueEvent{" +
                "cue=" + cue +
                super.toString() +
                " }";
    }
}
