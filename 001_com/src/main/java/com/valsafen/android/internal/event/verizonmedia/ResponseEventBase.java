/*
 * Package-private intermediate base for response events that only forwards type and date to
 * VerizonMediaEventBase and adds no state.
 */
package com.valsafen.android.internal.event.verizonmedia;

import com.valsafen.android.api.event.EventType;

import java.util.Date;

public abstract class ResponseEventBase extends VerizonMediaEventBase {
    ResponseEventBase(EventType eventType, Date date) {
        super(eventType, date);
    }
}
