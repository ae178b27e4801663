/*
 * Registers the audio track's two event types when the class loads, each as a JsEventType built
 * from an event name and an Impl FACTORY. The registry is typed to raw TrackEvent and
 * MediaTrackImpl<AudioQuality>, keeping these apart from the video track's same-named types.
 */
package com.valsafen.android.api.event.track.mediatrack.audio;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.event.track.mediatrack.AbstractTargetQualityChangedEvent;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.track.quality.audio.AudioActiveQualityChangedEvent;
import com.valsafen.android.internal.event.track.quality.audio.AudioTargetQualityChangedEvent;
import com.valsafen.android.internal.track.mediatrack.MediaTrackImpl;

/**
 * The events of an audio track.
 */
public class AudioTrackEventTypes {

    /**
     * Declared before the event constants: static fields initialise in source order.
     */
    private static final EventTypeRegistry<TrackEvent, MediaTrackImpl<AudioQuality>> registry = new EventTypeRegistry<>();

    public static final EventType<ActiveQualityChangedEvent> ACTIVEQUALITYCHANGEDEVENT = registry.register(
            new JsEventType<>("activequalitychanged", AudioActiveQualityChangedEvent.FACTORY)
    );
    /**
     * Typed as AbstractTargetQualityChangedEvent<AudioQuality> rather than this package's
     * TargetQualityChangedEvent, so listeners get the generic target-quality view.
     */
    public static final EventType<AbstractTargetQualityChangedEvent<AudioQuality>> TARGETQUALITYCHANGEDEVENT = registry.register(
            new JsEventType<>("targetqualitychanged", AudioTargetQualityChangedEvent.FACTORY)
    );

    /**
     * Returns the one shared registry that every constant above was added to.
     */
    public static EventTypeRegistry<TrackEvent, MediaTrackImpl<AudioQuality>> getRegistry() {
        // Calling this first initialises the class, so both types are in the registry.
        return registry;
    }

}
