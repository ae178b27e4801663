package com.valsafen.android.api.event.verizonmedia;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.verizonmedia.AdBreakListEventImpl;
import com.valsafen.android.internal.verizonmedia.VerizonMediaAdBreakListImpl;

public class VerizonMediaAdBreakListEventTypes {

    /**
     * These identifiers are quoted in the Javadoc of ADD_ADBREAK and REMOVE_ADBREAK, so keep the
     * strings and the docs in step.
     */
    public static class Identifiers {
        public static final String ADD_ADBREAK = "addadbreak";
        public static final String REMOVE_ADBREAK = "removeadbreak";
    }

    /**
     * This must be declared before ADD_ADBREAK and REMOVE_ADBREAK. Static initializers run top to
     * bottom, and a later declaration would still be null when register is called. Both types
     * share AdBreakListEventImpl.FACTORY and the same processor name.
     */
    private static final EventTypeRegistry<VerizonMediaAdBreakListEvent, VerizonMediaAdBreakListImpl> registry = new EventTypeRegistry<>();
    public static EventTypeRegistry<VerizonMediaAdBreakListEvent, VerizonMediaAdBreakListImpl> getRegistry() {
        return registry;
    }

    /**
     * The adbreaklist event registered with the identifier: "addadbreak".
     *
     * Fires when an ad break is added to the ad break list.
     *
     * @see VerizonMediaAdBreakListEvent
     */
    public static final EventType<VerizonMediaAdBreakListEvent> ADD_ADBREAK = registry.register(new VerizonMediaAdBreakListEventTypeImpl<>(Identifiers.ADD_ADBREAK, AdBreakListEventImpl.FACTORY, "verizonMediaAndroidClient.emptyProcessor"));

    /**
     * The adbreaklist event registered with the identifier: "removeadbreak".
     *
     * Fires when an ad break is removed from the adbreak list.
     *
     * @see VerizonMediaAdBreakListEvent
     */
    public static final EventType<VerizonMediaAdBreakListEvent> REMOVE_ADBREAK = registry.register(new VerizonMediaAdBreakListEventTypeImpl<>(Identifiers.REMOVE_ADBREAK, AdBreakListEventImpl.FACTORY, "verizonMediaAndroidClient.emptyProcessor"));

}
