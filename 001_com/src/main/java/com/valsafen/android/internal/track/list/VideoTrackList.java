/*
 * Adapts the generic quality-aware track list to video. It supplies the video add, remove and
 * list-change event types and the JavaScript reference of the player's video track list, and
 * inherits track enabling and snapshot iteration from BaseTrackList.
 */
package com.valsafen.android.internal.track.list;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.video.list.VideoTrackListEventTypes;
import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.track.mediatrack.MediaTrackImpl;

/**
 * Implementation of an video track list.
 */
public class VideoTrackList extends QualityTrackList<VideoQuality> {
    /**
     * Default constructor.
     *
     * @param eventDispatcher used to dispatch/receive events.
     */
    public VideoTrackList(BaseJsEventDispatcher eventDispatcher) {
        super(eventDispatcher);
    }

    /**
     * Unlike the audio list, these overrides declare bounded wildcard event types, so the returned
     * event type only has to carry MediaTrack of VideoQuality rather than be a named event class.
     */
    @Override
    protected EventType<? extends TrackListEvent<?, MediaTrack<VideoQuality>>> getAddTrackEventType() {
        return VideoTrackListEventTypes.ADDTRACK;
    }

    @Override
    protected EventType<? extends TrackListEvent<?, MediaTrack<VideoQuality>>> getRemoveTrackEventType() {
        return VideoTrackListEventTypes.REMOVETRACK;
    }

    @Override
    protected EventType<? extends TrackListEvent<?, ? super MediaTrackImpl<VideoQuality>>> getTrackChangeEventType() {
        return VideoTrackListEventTypes.TRACKLISTCHANGE;
    }

    @Override
    public String getJsRef() {
        // Returned verbatim as the script-side expression that refers to this list.
        return "player.videoTracks";
    }
}
