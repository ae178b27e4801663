/*
 * Registers the audio track list's add, remove and change event types at class load, each a
 * JsEventType with a name, an Impl FACTORY and a processor function. Add and remove take shared
 * processor functions from AbstractTrackListEvent, the same ones the video track list uses; change
 * takes its own from AudioTrackListChangeEvent. The registry is keyed to
 * AbstractTrackList<MediaTrackImpl<AudioQuality>>.
 */
package com.valsafen.android.api.event.track.mediatrack.audio.list;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.track.quality.audio.list.AudioAddTrackEvent;
import com.valsafen.android.internal.event.track.quality.audio.list.AudioRemoveTrackEvent;
import com.valsafen.android.internal.event.track.quality.audio.list.AudioTrackListChangeEvent;
import com.valsafen.android.internal.event.tracklist.AbstractTrackListEvent;
import com.valsafen.android.internal.track.AbstractTrackList;
import com.valsafen.android.internal.track.mediatrack.MediaTrackImpl;

/**
 * The events of the audio track list.
 */
public class AudioTrackListEventTypes {

    /**
     * Declared before the event constants: static fields initialise in source order.
     */
    private static final EventTypeRegistry<TrackListEvent, AbstractTrackList<MediaTrackImpl<AudioQuality>>> registry = new EventTypeRegistry<>();

    /**
     * AddTrackEvent here is this package's audio list interface.
     */
    public static final EventType<AddTrackEvent> ADDTRACK = registry.register(
            new JsEventType<>("addtrack", AudioAddTrackEvent.FACTORY, AbstractTrackListEvent.JS_ADD_TRACK_PROCESSOR_FUNC)
    );
    public static final EventType<RemoveTrackEvent> REMOVETRACK = registry.register(
            new JsEventType<>("removetrack", AudioRemoveTrackEvent.FACTORY, AbstractTrackListEvent.JS_REMOVE_TRACK_PROCESSOR_FUNC)
    );
    /**
     * Registered under the bare name "change", not "tracklistchange"; the video list uses the same
     * string in its own registry.
     */
    public static final EventType<TrackListChangeEvent> TRACKLISTCHANGE = registry.register(
            new JsEventType<>("change", AudioTrackListChangeEvent.FACTORY, AudioTrackListChangeEvent.JS_PROCESSOR_FUNC)
    );

    /**
     * Returns the one shared registry that every constant above was added to.
     */
    public static EventTypeRegistry<TrackListEvent, AbstractTrackList<MediaTrackImpl<AudioQuality>>> getRegistry() {
        // Reading this initialises the class first, so all three types are registered.
        return registry;
    }

}
