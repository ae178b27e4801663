/*
 * Ad-break-list event types built on JsEventType, with its second type argument fixed to
 * VerizonMediaAdBreakListImpl so every factory given here must be typed on that class.
 */
package com.valsafen.android.api.event.verizonmedia;

import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.verizonmedia.VerizonMediaAdBreakListImpl;

class VerizonMediaAdBreakListEventTypeImpl<E extends VerizonMediaAdBreakListEvent> extends JsEventType<E, VerizonMediaAdBreakListImpl> {
    VerizonMediaAdBreakListEventTypeImpl(String identifier, EventFactory<E, VerizonMediaAdBreakListImpl> eventFactory) {
        super(identifier, eventFactory);
    }

    /**
     * Also hands a shim processor name to the superclass; both types in
     * VerizonMediaAdBreakListEventTypes pass "verizonMediaAndroidClient.emptyProcessor".
     */
    VerizonMediaAdBreakListEventTypeImpl(String identifier, EventFactory<E, VerizonMediaAdBreakListImpl> eventFactory, String shimProcessor) {
        super(identifier, eventFactory, shimProcessor);
    }
}
