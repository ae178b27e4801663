/*
 * Generic base for track-list events that adds one track to the event type and date kept by
 * BaseEvent. E is the concrete event type itself, so a typed EventType<E> passes through the
 * BaseEvent constructor, and T fixes the track type that getTrack returns. Subclasses supply all
 * three values once through the protected constructor, and the track is final after that.
 */
package com.valsafen.android.internal.event.tracklist;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.api.player.track.Track;
import com.valsafen.android.internal.event.BaseEvent;

import java.util.Date;

/**
 * Abstract base class for TrackListEvent implementations
 * @param <E> the (strict) subclass of the event, i.e "this" [CRTP]
 * @param <T> the type of track
 */
public abstract class AbstractTrackListEvent<E extends Event<E>, T extends Track> extends BaseEvent<E> implements TrackListEvent<E,T> {

    public static final String JS_ADD_TRACK_PROCESSOR_FUNC = "valsafenEventProcessors.track_list_AddEvent_processor";
    public static final String JS_REMOVE_TRACK_PROCESSOR_FUNC = "valsafenEventProcessors.track_list_RemoveEvent_processor";



    private final T track;

    protected AbstractTrackListEvent(EventType<E> eventType, Date date, T track) {
        super(eventType, date);
        this.track = track;
    }

    @Override
    public T getTrack(){
        return track;
    }

    @Override
    public String toString() {
        // The track text is followed directly by the BaseEvent text, with no separator between
        // them.
        return "TrackListEvent{" +
                "track=" + track +
                super.toString() +
                " }";
    }
}
