/*
 * Reports that a text track within a list has changed. FACTORY resolves the changed track by uid
 * against the list rather than building one, and it takes the payload's date. The create method
 * wraps a caller's track with the TRACKLISTCHANGE type and the current time. The superclass keeps
 * the track, type and timestamp for the getters and toString.
 */
package com.valsafen.android.internal.event.texttrack.list;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.list.TextTrackListEventTypes;
import com.valsafen.android.api.event.track.texttrack.list.TrackListChangeEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.tracklist.AbstractTrackListEvent;
import com.valsafen.android.internal.track.AbstractTrackList;
import com.valsafen.android.internal.texttrack.TextTrackImpl;
import com.valsafen.android.internal.util.CueJsUtils;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;

import java.util.Date;

import org.json.JSONObject;

public class TextTrackListChangeEvent extends AbstractTrackListEvent<TrackListChangeEvent, TextTrack> implements TrackListChangeEvent {

    /**
     * Name of the JavaScript processor function for list change events, held as a dotted path
     * string.
     */
    public static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.texttrack_list_ChangeEvent_processor";

    public static final EventFactory<TrackListChangeEvent, AbstractTrackList<TextTrackImpl>> FACTORY = new EventFactory<TrackListChangeEvent, AbstractTrackList<TextTrackImpl>>() {
        @Override
        public TrackListChangeEvent createEvent(JavaScriptBridge javaScriptBridge, JsEventType<TrackListChangeEvent, AbstractTrackList<TextTrackImpl>> jsEventType, JSONObject event, AbstractTrackList<TextTrackImpl> listener) {
            // The uid is read through CueJsUtils from the lite payload. TextRemoveTrackEvent instead
            // reads "track.uid" directly, so the two payload shapes differ.
            int uid = CueJsUtils.extractLiteEventTrackUid(event);
            // The event carries whatever track the list's uid lookup returns; nothing about the
            // track's state is read from this payload.
            TextTrackImpl changedTrack = listener.getMatchingTrack(uid);
            // The timestamp comes from the payload, so it reflects when the JavaScript side
            // reported the change, not when this object was made.
            return new TextTrackListChangeEvent(jsEventType, DateParser.extractEventDate(event), changedTrack);
        }
    };

    private TextTrackListChangeEvent(EventType<TrackListChangeEvent> type, Date timeStamp, TextTrack track) {
        super(type, timeStamp, track);
    }

    /**
     * Local path: the caller supplies the track, and the time is the clock at the call.
     */
    public static TextTrackListChangeEvent create(TextTrack track) {
        return new TextTrackListChangeEvent(TextTrackListEventTypes.TRACKLISTCHANGE, new Date(), track);
    }

    @Override
    public String toString() {
        return "texttrack.list.TrackListChangeEvent{ " + super.toString() + " }";
    }

}
