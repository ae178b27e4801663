/*
 * Represents the removal of a video track from a video track list. FACTORY reads the nested
 * "track" object from the JavaScript event data, takes its "uid" and asks the emitting list for
 * the matching track, so the event refers to a track the list already knows rather than one built
 * from the payload. create takes a track already on the Java side, with the REMOVETRACK type and
 * the current time.
 */
package com.valsafen.android.internal.event.videotracklist;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.video.list.RemoveTrackEvent;
import com.valsafen.android.api.event.track.mediatrack.video.list.VideoTrackListEventTypes;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.tracklist.AbstractTrackListEvent;
import com.valsafen.android.internal.track.AbstractTrackList;
import com.valsafen.android.internal.track.mediatrack.MediaTrackImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

/**
 * Fired after a video track has been removed from a video track list.
 */
public class VideoRemoveTrackEvent extends AbstractTrackListEvent<RemoveTrackEvent, MediaTrack<VideoQuality>> implements RemoveTrackEvent {

    /**
     * Converts a raw JavaScript remove-track event on a video track list into a RemoveTrackEvent.
     */
    public static final EventFactory<RemoveTrackEvent, AbstractTrackList<MediaTrackImpl<VideoQuality>>> FACTORY = new EventFactory<RemoveTrackEvent, AbstractTrackList<MediaTrackImpl<VideoQuality>>>() {
        @Override
        public RemoveTrackEvent createEvent(JavaScriptBridge javaScriptBridge, JsEventType<RemoveTrackEvent, AbstractTrackList<MediaTrackImpl<VideoQuality>>> type, JSONObject eventData, AbstractTrackList<MediaTrackImpl<VideoQuality>> emitter) {
            // The outer wrapper is used only to pull out the nested "track" object.
            final JsonObjectWrapper eventDataWrapper = new JsonObjectWrapper(eventData);

            final JSONObject trackJSONObject = eventDataWrapper.getJSONObject("track");
            // A second wrapper is needed to read fields inside the nested track object.
            final JsonObjectWrapper trackJsonObjectWrapper = new JsonObjectWrapper(trackJSONObject);

            // For a payload with "track": {"uid": 7}, id is 7.
            final int id = trackJsonObjectWrapper.getInt("uid");

            // With id 7, the emitting list returns its track with that uid, so the event holds the
            // list's own track object.
            final MediaTrackImpl<VideoQuality> removedTrack = emitter.getMatchingTrack(id);
            // The date is read from the top level of eventData.
            return new VideoRemoveTrackEvent(type, DateParser.extractEventDate(eventData), removedTrack);
        }
    };

    /**
     * Private, so instances come only from FACTORY or create; the track is passed up to
     * AbstractTrackListEvent.
     */
    private VideoRemoveTrackEvent(EventType<RemoveTrackEvent> type, Date date, MediaTrack<VideoQuality> track) {
        super(type, date, track);
    }

    /**
     * Builds the event from a known track with the REMOVETRACK type and a timestamp taken at the
     * call.
     */
    public static VideoRemoveTrackEvent create(MediaTrack<VideoQuality> track) {
        return new VideoRemoveTrackEvent(VideoTrackListEventTypes.REMOVETRACK, new Date(), track);
    }

    /**
     * Track details come only from the base class's string, wrapped in the
     * video.list.RemoveTrackEvent label.
     */
    @Override
    public String toString() {
        return "video.list.RemoveTrackEvent{ " + super.toString() + " }";
    }
}
