/*
 * Adds no fields or behaviour of its own; it only joins the shared event base to the track event
 * interface and passes the type and timestamp straight up.
 */
package com.valsafen.android.internal.event.track;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.internal.event.BaseEvent;

import java.util.Date;

/**
 * Base class for TrackEvent implementations.
 */
public abstract class AbstractTrackEvent<E extends Event> extends BaseEvent<E> implements TrackEvent<E> {

    protected AbstractTrackEvent(EventType<E> type, Date timeStamp) {
        super(type, timeStamp);
    }
}
