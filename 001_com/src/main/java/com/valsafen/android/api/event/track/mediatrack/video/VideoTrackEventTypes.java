/*
 * Registers the video track's two event types at class load, each a JsEventType made from an event
 * name and an Impl FACTORY from the videoquality package. Names match the audio track's, but this
 * registry is typed to MediaTrackImpl<VideoQuality>, so the two sets stay apart.
 */
package com.valsafen.android.api.event.track.mediatrack.video;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.event.track.mediatrack.AbstractTargetQualityChangedEvent;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.videoquality.VideoActiveQualityChangedEvent;
import com.valsafen.android.internal.event.videoquality.VideoTargetQualityChangedEvent;
import com.valsafen.android.internal.track.mediatrack.MediaTrackImpl;

/**
 * The events of a video track.
 */
public class VideoTrackEventTypes {

    /**
     * Declared before the event constants: static fields initialise in source order.
     */
    private static final EventTypeRegistry<TrackEvent, MediaTrackImpl<VideoQuality>> registry = new EventTypeRegistry<>();

    /**
     * ActiveQualityChangedEvent resolves to this video package's interface, not the audio one.
     */
    public static final EventType<ActiveQualityChangedEvent> ACTIVEQUALITYCHANGEDEVENT = registry.register(
            new JsEventType<>("activequalitychanged", VideoActiveQualityChangedEvent.FACTORY)
    );
    /**
     * Declared with the generic AbstractTargetQualityChangedEvent<VideoQuality>, not this
     * package's TargetQualityChangedEvent.
     */
    public static final EventType<AbstractTargetQualityChangedEvent<VideoQuality>> TARGETQUALITYCHANGEDEVENT = registry.register(
            new JsEventType<>("targetqualitychanged", VideoTargetQualityChangedEvent.FACTORY)
    );

    /**
     * Returns the one shared registry that every constant above was added to.
     */
    public static EventTypeRegistry<TrackEvent, MediaTrackImpl<VideoQuality>> getRegistry() {
        // Calling this initialises the class first, so both types are already registered.
        return registry;
    }

}
