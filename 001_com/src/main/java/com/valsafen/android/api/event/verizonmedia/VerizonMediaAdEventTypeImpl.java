/*
 * Ad event types built on JsEventType, with its second type argument fixed to VerizonMediaAdImpl
 * so each factory passed in must be typed on that class.
 */
package com.valsafen.android.api.event.verizonmedia;

import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.verizonmedia.VerizonMediaAdImpl;

class VerizonMediaAdEventTypeImpl<E extends VerizonMediaAdEvent> extends JsEventType<E, VerizonMediaAdImpl> {
    VerizonMediaAdEventTypeImpl(String identifier, EventFactory<E, VerizonMediaAdImpl> eventFactory) {
        super(identifier, eventFactory);
    }

    /**
     * Also hands a shim processor name to the superclass; all six ad types pass
     * "verizonMediaAndroidClient.emptyProcessor".
     */
    VerizonMediaAdEventTypeImpl(String identifier, EventFactory<E, VerizonMediaAdImpl> eventFactory, String shimProcessor) {
        super(identifier, eventFactory, shimProcessor);
    }
}
