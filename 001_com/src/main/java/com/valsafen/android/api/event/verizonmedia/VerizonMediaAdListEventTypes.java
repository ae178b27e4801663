/*
 * Defines the single ad-list event type, "removead", and records it in a static registry that
 * getRegistry exposes. Unlike the ad and ad-break types, it is built with
 * "verizonMediaAndroidClient.removeAdProcessor" rather than the empty processor.
 */
package com.valsafen.android.api.event.verizonmedia;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.verizonmedia.AdListEventImpl;
import com.valsafen.android.internal.verizonmedia.VerizonMediaAdListImpl;

public class VerizonMediaAdListEventTypes {

    /**
     * Holds the raw identifier that REMOVE_AD is registered with, so the string and the event type
     * stay in step.
     */
    public static class Identifiers {
        public static final String REMOVE_AD = "removead";
    }

    /**
     * Must stay declared above REMOVE_AD: static fields initialise in textual order, and register
     * would otherwise be called on a null registry.
     */
    private static final EventTypeRegistry<VerizonMediaAdListEvent, VerizonMediaAdListImpl> registry = new EventTypeRegistry<>();
    public static EventTypeRegistry<VerizonMediaAdListEvent, VerizonMediaAdListImpl> getRegistry() {
        return registry;
    }

    /**
     * The adlist event registered with the identifier: "removead".
     *
     * Fires when an ad is removed from the ad list.
     *
     * @see VerizonMediaAdListEvent
     */
    public static final EventType<VerizonMediaAdListEvent> REMOVE_AD = registry.register(new VerizonMediaAdListEventTypeImpl<>(Identifiers.REMOVE_AD, AdListEventImpl.FACTORY, "verizonMediaAndroidClient.removeAdProcessor"));

}
