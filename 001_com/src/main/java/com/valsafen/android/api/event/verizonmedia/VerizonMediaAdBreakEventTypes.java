package com.valsafen.android.api.event.verizonmedia;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.verizonmedia.AdBreakEventImpl;
import com.valsafen.android.internal.verizonmedia.VerizonMediaAdBreakImpl;

public class VerizonMediaAdBreakEventTypes {

    /**
     * These strings are the identifiers the fields below register with. Each field's Javadoc
     * quotes its string, so a rename must update both.
     */
    public static class Identifiers {
        public static final String ADBREAK_BEGIN = "adbreakbegin";
        public static final String ADBREAK_END = "adbreakend";
        public static final String ADBREAK_SKIP = "adbreakskip";
        public static final String UPDATE_ADBREAK = "updateadbreak";
    }

    /**
     * This must stay declared above the EventType fields. Static fields initialize in textual
     * order, so moving it below them would leave it null when register is called and class loading
     * would fail.
     */
    private static final EventTypeRegistry<VerizonMediaAdBreakEvent, VerizonMediaAdBreakImpl> registry = new EventTypeRegistry<>();
    /**
     * Returns the same instance that ADBREAK_BEGIN, ADBREAK_END, ADBREAK_SKIP and UPDATE_ADBREAK
     * were registered with.
     */
    public static EventTypeRegistry<VerizonMediaAdBreakEvent, VerizonMediaAdBreakImpl> getRegistry() {
        return registry;
    }

    /**
     * The adbreak event registered with the identifier: "adbreakbegin".
     *
     * Fires when an ad break begins.
     *
     * @see VerizonMediaAdBreakEvent
     */
    public static final EventType<VerizonMediaAdBreakEvent> ADBREAK_BEGIN = registry.register(new VerizonMediaAdBreakEventTypeImpl<>(Identifiers.ADBREAK_BEGIN, AdBreakEventImpl.FACTORY, "verizonMediaAndroidClient.emptyProcessor"));

    /**
     * The adbreak event registered with the identifier: "adbreakend".
     *
     * Fires when an ad break ends.
     *
     * @see VerizonMediaAdBreakEvent
     */
    public static final EventType<VerizonMediaAdBreakEvent> ADBREAK_END = registry.register(new VerizonMediaAdBreakEventTypeImpl<>(Identifiers.ADBREAK_END, AdBreakEventImpl.FACTORY, "verizonMediaAndroidClient.emptyProcessor"));

    /**
     * The adbreak event registered with the identifier: "adbreakskip".
     *
     * Fires when an ad break is skipped.
     *
     * @see VerizonMediaAdBreakEvent
     */
    public static final EventType<VerizonMediaAdBreakEvent> ADBREAK_SKIP = registry.register(new VerizonMediaAdBreakEventTypeImpl<>(Identifiers.ADBREAK_SKIP, AdBreakEventImpl.FACTORY, "verizonMediaAndroidClient.emptyProcessor"));

    /**
     * The adbreak event registered with the identifier: "updateadbreak".
     *
     * Fires when an ad break is updated.
     *
     * @see VerizonMediaAdBreakEvent
     */
    public static final EventType<VerizonMediaAdBreakEvent> UPDATE_ADBREAK = registry.register(new VerizonMediaAdBreakEventTypeImpl<>(Identifiers.UPDATE_ADBREAK, AdBreakEventImpl.FACTORY, "verizonMediaAndroidClient.emptyProcessor"));

}
