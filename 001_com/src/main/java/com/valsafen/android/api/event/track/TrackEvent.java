package com.valsafen.android.api.event.track;

import com.valsafen.android.api.event.Event;

/**
 * Base of the events that a track raises.
 */
public interface TrackEvent<E extends Event> extends Event<E> {
}
