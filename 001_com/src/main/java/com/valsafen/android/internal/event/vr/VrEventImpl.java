/*
 * Common base for the VR event classes. It adds nothing to BaseEvent beyond binding the type
 * parameter to VREvent, and the protected constructor forwards each subclass's type and date
 * unchanged.
 */
package com.valsafen.android.internal.event.vr;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.vr.VREvent;
import com.valsafen.android.internal.event.BaseEvent;

import java.util.Date;

/**
 * Implementation of {@link VREvent}.
 */
public abstract class VrEventImpl<E extends VREvent<E>> extends BaseEvent<E> implements VREvent<E> {

    protected VrEventImpl(EventType<E> type, Date date) {
        super(type, date);
    }

}
