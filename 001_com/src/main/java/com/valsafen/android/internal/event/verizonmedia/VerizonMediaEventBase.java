/*
 * Shared base that joins BaseEvent's type and date handling to the VerizonMediaEvent interface.
 * Its package-private constructor means only classes in this package can extend it.
 */
package com.valsafen.android.internal.event.verizonmedia;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaEvent;
import com.valsafen.android.internal.event.BaseEvent;

import java.util.Date;

public abstract class VerizonMediaEventBase<E extends VerizonMediaEvent<E>> extends BaseEvent<E> implements VerizonMediaEvent<E> {
    VerizonMediaEventBase(EventType<E> eventType, Date date) {
        super(eventType, date);
    }
}
