/*
 * Reports a text track leaving a text track list. FACTORY does not build a track. It reads the uid
 * from the payload's track object, asks the list for the matching track, and stamps the payload's
 * date. The create method wraps a track the caller supplies, with the REMOVETRACK type and the
 * current time.
 */
package com.valsafen.android.internal.event.texttrack.list;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.list.RemoveTrackEvent;
import com.valsafen.android.api.event.track.texttrack.list.TextTrackListEventTypes;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.tracklist.AbstractTrackListEvent;
import com.valsafen.android.internal.track.AbstractTrackList;
import com.valsafen.android.internal.texttrack.TextTrackImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

public class TextRemoveTrackEvent extends AbstractTrackListEvent<RemoveTrackEvent, TextTrack> implements RemoveTrackEvent {

    public static final EventFactory<RemoveTrackEvent, AbstractTrackList<TextTrackImpl>> FACTORY = new EventFactory<RemoveTrackEvent, AbstractTrackList<TextTrackImpl>>() {
        @Override
        public RemoveTrackEvent createEvent(JavaScriptBridge javaScriptBridge,
                                            JsEventType<RemoveTrackEvent, AbstractTrackList<TextTrackImpl>> jsEventType,
                                            JSONObject event, AbstractTrackList<TextTrackImpl> listener) {
            JsonObjectWrapper wrappedEvent = new JsonObjectWrapper(event);
            // The payload is expected to carry a "track" object holding an integer "uid"; for
            // example {"track":{"uid":3}} yields uid 3. What happens when either key is absent
            // depends on JsonObjectWrapper.
            int uid = new JsonObjectWrapper(wrappedEvent.getJSONObject("track")).getInt("uid");
            // The track is resolved on the list by uid, so the event carries whatever the list's
            // lookup returns rather than a track built from the payload.
            return new TextRemoveTrackEvent(jsEventType, DateParser.extractEventDate(event), listener.getMatchingTrack(uid));
        }
    };

    private TextRemoveTrackEvent(EventType<RemoveTrackEvent> type, Date timeStamp, TextTrack track) {
        super(type, timeStamp, track);
    }

    /**
     * Local path: the caller supplies the track, and the timestamp is the clock at the moment of
     * the call.
     */
    public static TextRemoveTrackEvent create(TextTrack track) {
        return new TextRemoveTrackEvent(TextTrackListEventTypes.REMOVETRACK, new Date(), track);
    }

    @Override
    public String toString() {
        return "texttrack.list.RemoveTrackEvent{ " + super.toString() + " }";
    }

}
