/*
 * Abstract base for Chromecast events that binds the self type E to BaseEvent and ChromecastEvent
 * and adds no state of its own.
 */
package com.valsafen.android.internal.event.chromecast;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.chromecast.ChromecastEvent;
import com.valsafen.android.internal.event.BaseEvent;

import java.util.Date;

public abstract class ChromecastEventBase<E extends ChromecastEvent<E>> extends BaseEvent<E> implements ChromecastEvent<E> {

    protected ChromecastEventBase(EventType<E> type, Date currentDate) {
        super(type, currentDate);
    }
}
