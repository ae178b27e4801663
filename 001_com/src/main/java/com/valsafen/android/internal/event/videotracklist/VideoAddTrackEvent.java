/*
 * Represents the addition of a video track to a video track list. FACTORY wraps the JavaScript
 * event data and hands it, together with the bridge, the list's event dispatcher and the list
 * itself, to VideoTrackFactory, which builds the added track as a VideoTrackImpl. The remove and
 * change events in this package instead look up an existing track by uid. create takes a track
 * already on the Java side, with the ADDTRACK type and the current time.
 */
package com.valsafen.android.internal.event.videotracklist;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.video.list.AddTrackEvent;
import com.valsafen.android.api.event.track.mediatrack.video.list.VideoTrackListEventTypes;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.tracklist.AbstractTrackListEvent;
import com.valsafen.android.internal.track.AbstractTrackList;
import com.valsafen.android.internal.track.mediatrack.MediaTrackImpl;
import com.valsafen.android.internal.track.mediatrack.VideoTrackFactory;
import com.valsafen.android.internal.track.mediatrack.VideoTrackImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

/**
 * The track is stored by AbstractTrackListEvent; this class adds only the factory, the create
 * helper and toString.
 */
public class VideoAddTrackEvent extends AbstractTrackListEvent<AddTrackEvent, MediaTrack<VideoQuality>> implements AddTrackEvent {

    /**
     * Converts a raw JavaScript add-track event on a video track list into an AddTrackEvent.
     */
    public static final EventFactory<AddTrackEvent, AbstractTrackList<MediaTrackImpl<VideoQuality>>> FACTORY = new EventFactory<AddTrackEvent, AbstractTrackList<MediaTrackImpl<VideoQuality>>>() {
        @Override
        public AddTrackEvent createEvent(JavaScriptBridge javaScriptBridge, JsEventType<AddTrackEvent, AbstractTrackList<MediaTrackImpl<VideoQuality>>> type, JSONObject eventData, AbstractTrackList<MediaTrackImpl<VideoQuality>> emitter) {
            // The whole payload is wrapped once and passed on, so the track factory reads the
            // track's fields from it.
            final JsonObjectWrapper eventDataWrapper = new JsonObjectWrapper(eventData);

            // This is the one factory in this group that uses javaScriptBridge, passing it to the
            // new track along with the list's dispatcher and the list as the track's parent.
            final VideoTrackImpl videoTrack = VideoTrackFactory.createVideoTrack(javaScriptBridge, emitter.getPlayerEventDispatcher(), emitter, eventDataWrapper);

            // The date is read from the raw eventData rather than from the wrapper.
            return new VideoAddTrackEvent(type, DateParser.extractEventDate(eventData), videoTrack);
        }
    };

    /**
     * Private, so instances come only from FACTORY or create; the track is passed up to
     * AbstractTrackListEvent.
     */
    private VideoAddTrackEvent(EventType<AddTrackEvent> type, Date date, MediaTrack<VideoQuality> track) {
        super(type, date, track);
    }

    /**
     * Builds the event from an existing track with the ADDTRACK type and a timestamp taken at the
     * call.
     */
    public static VideoAddTrackEvent create(MediaTrack<VideoQuality> track) {
        return new VideoAddTrackEvent(VideoTrackListEventTypes.ADDTRACK, new Date(), track);
    }

    /**
     * Track details come only from the base class's string, wrapped in the
     * video.list.AddTrackEvent label.
     */
    @Override
    public String toString() {
        return "video.list.AddTrackEvent{ " + super.toString() + " }";
    }
}
