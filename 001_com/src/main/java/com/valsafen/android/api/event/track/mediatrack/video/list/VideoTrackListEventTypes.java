/*
 * Registers the video track list's add, remove and change event types at class load, each a
 * JsEventType with a name, an Impl FACTORY from the videotracklist package and a processor
 * function. Add and remove reuse AbstractTrackListEvent's shared processor functions, as the audio
 * list does; change uses VideoTrackListChangeEvent's own. The registry is keyed to
 * AbstractTrackList<MediaTrackImpl<VideoQuality>>.
 */
package com.valsafen.android.api.event.track.mediatrack.video.list;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.tracklist.AbstractTrackListEvent;
import com.valsafen.android.internal.event.videotracklist.VideoAddTrackEvent;
import com.valsafen.android.internal.event.videotracklist.VideoRemoveTrackEvent;
import com.valsafen.android.internal.event.videotracklist.VideoTrackListChangeEvent;
import com.valsafen.android.internal.track.AbstractTrackList;
import com.valsafen.android.internal.track.mediatrack.MediaTrackImpl;

/**
 * The events of the video track list.
 */
public class VideoTrackListEventTypes {

    /**
     * Declared before the event constants: static fields initialise in source order.
     */
    private static final EventTypeRegistry<TrackListEvent, AbstractTrackList<MediaTrackImpl<VideoQuality>>> registry = new EventTypeRegistry<>();

    /**
     * AddTrackEvent here is this package's video list interface.
     */
    public static final EventType<AddTrackEvent> ADDTRACK = registry.register(
            new JsEventType<>("addtrack", VideoAddTrackEvent.FACTORY, AbstractTrackListEvent.JS_ADD_TRACK_PROCESSOR_FUNC)
    );
    public static final EventType<RemoveTrackEvent> REMOVETRACK = registry.register(
            new JsEventType<>("removetrack", VideoRemoveTrackEvent.FACTORY, AbstractTrackListEvent.JS_REMOVE_TRACK_PROCESSOR_FUNC)
    );
    /**
     * Its name string is "change", the same as the audio list's, kept apart only by separate
     * registries.
     */
    public static final EventType<TrackListChangeEvent> TRACKLISTCHANGE = registry.register(
            new JsEventType<>("change", VideoTrackListChangeEvent.FACTORY, VideoTrackListChangeEvent.JS_PROCESSOR_FUNC)
    );

    /**
     * Returns the one shared registry that every constant above was added to.
     */
    public static EventTypeRegistry<TrackListEvent, AbstractTrackList<MediaTrackImpl<VideoQuality>>> getRegistry() {
        // Reading this initialises the class first, so all three types are registered.
        return registry;
    }

}
