/*
 * Common base for this package's session events. It only binds the type parameter and forwards the
 * type and date to BaseEvent.
 */
package com.valsafen.android.internal.event.yospace;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.yospace.YospaceEvent;
import com.valsafen.android.internal.event.BaseEvent;

import java.util.Date;

public abstract class YospaceEventImpl<E extends YospaceEvent<E>> extends BaseEvent<E> implements YospaceEvent<E> {
    /**
     * Package-private, so only classes in this package can extend it.
     */
    YospaceEventImpl(EventType<E> type, Date eventDate) {
        super(type, eventDate);
    }
}
