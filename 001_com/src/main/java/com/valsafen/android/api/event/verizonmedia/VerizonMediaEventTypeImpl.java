/*
 * E is bound to VerizonMediaEvent parameterised by itself, which lets one event type be tied to a
 * single event subtype such as VerizonMediaPingResponseEvent.
 */
package com.valsafen.android.api.event.verizonmedia;

import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.verizonmedia.VerizonMediaImpl;

/**
 * Event types for events originating from the Verizon Media SSAI integration.
 */
class VerizonMediaEventTypeImpl<E extends VerizonMediaEvent<E>> extends JsEventType<E, VerizonMediaImpl> {

    /**
     * Passes no shim processor; VerizonMediaEventTypes builds all four of its types through this
     * form.
     */
    VerizonMediaEventTypeImpl(String identifier, EventFactory<E, VerizonMediaImpl> eventFactory) {
        super(identifier, eventFactory);
    }

    VerizonMediaEventTypeImpl(String identifier, EventFactory<E, VerizonMediaImpl> eventFactory, String shimProcessor) {
        super(identifier, eventFactory, shimProcessor);
    }
}
