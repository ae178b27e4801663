/*
 * Represents a change to one track of a video track list. FACTORY takes the affected track's uid
 * from the JavaScript event data through CueJsUtils and resolves it against the emitting list, so
 * the event holds the list's own track object; the date is read from the same data. create takes a
 * track already on the Java side, with the TRACKLISTCHANGE type and the current time.
 */
package com.valsafen.android.internal.event.videotracklist;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.video.list.TrackListChangeEvent;
import com.valsafen.android.api.event.track.mediatrack.video.list.VideoTrackListEventTypes;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.tracklist.AbstractTrackListEvent;
import com.valsafen.android.internal.track.AbstractTrackList;
import com.valsafen.android.internal.track.mediatrack.MediaTrackImpl;
import com.valsafen.android.internal.util.CueJsUtils;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;

import java.util.Date;

import org.json.JSONObject;

/**
 * Fired when a track of a video track list is changed.
 */
public class VideoTrackListChangeEvent extends AbstractTrackListEvent<TrackListChangeEvent, MediaTrack<VideoQuality>> implements TrackListChangeEvent {

    /**
     * Dotted name of the JavaScript processor function for media track list change events, kept as
     * a public constant.
     */
    public static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.mediatrack_list_ChangeEvent_processor";

    /**
     * Converts a raw JavaScript change event on a video track list into a TrackListChangeEvent.
     */
    public static final EventFactory<TrackListChangeEvent, AbstractTrackList<MediaTrackImpl<VideoQuality>>> FACTORY = new EventFactory<TrackListChangeEvent, AbstractTrackList<MediaTrackImpl<VideoQuality>>>() {
        @Override
        public TrackListChangeEvent createEvent(JavaScriptBridge javaScriptBridge, JsEventType<TrackListChangeEvent, AbstractTrackList<MediaTrackImpl<VideoQuality>>> type, JSONObject eventData, AbstractTrackList<MediaTrackImpl<VideoQuality>> emitter) {
            // The uid comes from a shared helper instead of reading a nested "track" object
            // directly, as the remove-track factory does.
            final int id = CueJsUtils.extractLiteEventTrackUid(eventData);

            // The uid is resolved against the emitting list, so the event points at the list's
            // existing track object.
            final MediaTrackImpl<VideoQuality> affectedTrack = emitter.getMatchingTrack(id);
            // The date is taken from eventData, not from the clock.
            return new VideoTrackListChangeEvent(type, DateParser.extractEventDate(eventData), affectedTrack);
        }
    };


    /**
     * Private, so instances come only from FACTORY or create; the track is passed up to
     * AbstractTrackListEvent.
     */
    private VideoTrackListChangeEvent(EventType<TrackListChangeEvent> type, Date date, MediaTrack<VideoQuality> track) {
        super(type, date, track);
    }

    /**
     * Builds the event from a known track with the TRACKLISTCHANGE type and a timestamp taken at
     * the call.
     */
    public static VideoTrackListChangeEvent create(MediaTrack<VideoQuality> track) {
        return new VideoTrackListChangeEvent(VideoTrackListEventTypes.TRACKLISTCHANGE, new Date(), track);
    }

    /**
     * Track details come only from the base class's string, wrapped in the
     * video.list.TrackListChangeEvent label.
     */
    @Override
    public String toString() {
        return "video.list.TrackListChangeEvent{ " + super.toString() + " }";
    }
}
