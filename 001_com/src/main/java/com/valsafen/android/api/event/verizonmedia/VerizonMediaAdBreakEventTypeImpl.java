/*
 * Ad-break event types built on JsEventType, with its second type argument fixed to
 * VerizonMediaAdBreakImpl so each factory passed in must be typed on that class.
 */
package com.valsafen.android.api.event.verizonmedia;

import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.verizonmedia.VerizonMediaAdBreakImpl;

class VerizonMediaAdBreakEventTypeImpl<E extends VerizonMediaAdBreakEvent> extends JsEventType<E, VerizonMediaAdBreakImpl> {
    VerizonMediaAdBreakEventTypeImpl(String identifier, EventFactory<E, VerizonMediaAdBreakImpl> eventFactory) {
        super(identifier, eventFactory);
    }

    /**
     * Also hands a shim processor name to the superclass; VerizonMediaAdBreakEventTypes passes
     * "verizonMediaAndroidClient.emptyProcessor" for each of its four types.
     */
    VerizonMediaAdBreakEventTypeImpl(String identifier, EventFactory<E, VerizonMediaAdBreakImpl> eventFactory, String shimProcessor) {
        super(identifier, eventFactory, shimProcessor);
    }
}
