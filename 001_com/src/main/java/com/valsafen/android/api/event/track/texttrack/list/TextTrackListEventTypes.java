/*
 * Defines the typed events that the text track list raises about its tracks. Each constant pairs a
 * page event name with a text-specific factory and a processor function, and is added to one
 * registry whose target is an AbstractTrackList of TextTrackImpl. getRegistry hands that registry
 * to internal code.
 */
package com.valsafen.android.api.event.track.texttrack.list;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.texttrack.list.TextAddTrackEvent;
import com.valsafen.android.internal.event.texttrack.list.TextRemoveTrackEvent;
import com.valsafen.android.internal.event.texttrack.list.TextTrackListChangeEvent;
import com.valsafen.android.internal.event.tracklist.AbstractTrackListEvent;
import com.valsafen.android.internal.texttrack.TextTrackImpl;
import com.valsafen.android.internal.track.AbstractTrackList;

/**
 * The events of the text track list.
 */
public class TextTrackListEventTypes {

    /**
     * Declared before the event constants: static fields initialise in source order.
     */
    private static final EventTypeRegistry<TrackListEvent, AbstractTrackList<TextTrackImpl>> registry = new EventTypeRegistry<>();

    /**
     * The add and remove processor functions come from AbstractTrackListEvent and are shared, so
     * only the factory here is specific to text tracks.
     */
    public static final EventType<AddTrackEvent> ADDTRACK = registry.register(
            new JsEventType<>("addtrack", TextAddTrackEvent.FACTORY, AbstractTrackListEvent.JS_ADD_TRACK_PROCESSOR_FUNC)
    );
    public static final EventType<RemoveTrackEvent> REMOVETRACK = registry.register(
            new JsEventType<>("removetrack", TextRemoveTrackEvent.FACTORY, AbstractTrackListEvent.JS_REMOVE_TRACK_PROCESSOR_FUNC)
    );
    /**
     * The constant is named TRACKLISTCHANGE, but the page event is "change". It does not clash
     * with TextTrackEventTypes.CHANGE because it belongs to a separate registry.
     */
    public static final EventType<TrackListChangeEvent> TRACKLISTCHANGE = registry.register(
            new JsEventType<>("change", TextTrackListChangeEvent.FACTORY, TextTrackListChangeEvent.JS_PROCESSOR_FUNC)
    );

    /**
     * Returns the one shared registry that every constant above was added to.
     */
    public static EventTypeRegistry<TrackListEvent, AbstractTrackList<TextTrackImpl>> getRegistry() {
        return registry;
    }

}
