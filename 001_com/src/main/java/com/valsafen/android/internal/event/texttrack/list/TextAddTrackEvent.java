/*
 * Reports a text track being added to a text track list. When the event comes from JavaScript,
 * FACTORY builds a new TextTrackImpl from the event JSON, links it to the list and the list's
 * event dispatcher, and stamps the payload's date. The create method instead wraps a track the
 * caller already has, with the ADDTRACK type and the current time. AbstractTrackListEvent holds
 * the track along with the type and timestamp.
 */
package com.valsafen.android.internal.event.texttrack.list;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.list.AddTrackEvent;
import com.valsafen.android.api.event.track.texttrack.list.TextTrackListEventTypes;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.tracklist.AbstractTrackListEvent;
import com.valsafen.android.internal.track.AbstractTrackList;
import com.valsafen.android.internal.texttrack.TextTrackFactory;
import com.valsafen.android.internal.texttrack.TextTrackImpl;
import com.valsafen.android.internal.u.d.d.tracklist.TextTrackListImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

public class TextAddTrackEvent extends AbstractTrackListEvent<AddTrackEvent, TextTrack> implements AddTrackEvent {

    public static final EventFactory<AddTrackEvent, AbstractTrackList<TextTrackImpl>> FACTORY = new EventFactory<AddTrackEvent, AbstractTrackList<TextTrackImpl>>() {
        @Override
        public AddTrackEvent createEvent(JavaScriptBridge javaScriptBridge,
                                         JsEventType<AddTrackEvent, AbstractTrackList<TextTrackImpl>> jsEventType, JSONObject event,
                                         AbstractTrackList<TextTrackImpl> listener) {
            // TextTrackFactory reads the new track's data from this wrapper rather than from the
            // raw JSONObject.
            JsonObjectWrapper wrappedEvent = new JsonObjectWrapper(event);
            // The list is cast to TextTrackListImpl to reach its dispatcher, so a list of any
            // other AbstractTrackList subclass would throw ClassCastException here. Unlike the
            // remove and change events, this event creates its track instead of looking one up by
            // uid.
            TextTrackImpl addedTrack = TextTrackFactory.createTextTrack(javaScriptBridge,
                    ((TextTrackListImpl) listener).getPlayerEventDispatcher(), listener,
                    wrappedEvent);
            return new TextAddTrackEvent(jsEventType, DateParser.extractEventDate(event), addedTrack);
        }
    };

    private TextAddTrackEvent(EventType<AddTrackEvent> type, Date timeStamp, TextTrack track) {
        super(type, timeStamp, track);
    }

    /**
     * Local path: the caller supplies the already built track, and the timestamp is the clock at
     * the call.
     */
    public static TextAddTrackEvent create(TextTrack track) {
        return new TextAddTrackEvent(TextTrackListEventTypes.ADDTRACK, new Date(), track);
    }

    @Override
    public String toString() {
        return "texttrack.list.AddTrackEvent{ " + super.toString() + " }" ;
    }

}
