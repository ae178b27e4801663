/*
 * Ad-list event types built on JsEventType, with its second type argument fixed to
 * VerizonMediaAdListImpl so every factory given here must be typed on that class.
 */
package com.valsafen.android.api.event.verizonmedia;

import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.verizonmedia.VerizonMediaAdListImpl;

class VerizonMediaAdListEventTypeImpl<E extends VerizonMediaAdListEvent> extends JsEventType<E, VerizonMediaAdListImpl> {
    VerizonMediaAdListEventTypeImpl(String identifier, EventFactory<E, VerizonMediaAdListImpl> eventFactory) {
        super(identifier, eventFactory);
    }

    /**
     * Also hands a shim processor name to the superclass; the one ad-list type passes
     * "verizonMediaAndroidClient.removeAdProcessor".
     */
    VerizonMediaAdListEventTypeImpl(String identifier, EventFactory<E, VerizonMediaAdListImpl> eventFactory, String shimProcessor) {
        super(identifier, eventFactory, shimProcessor);
    }
}
