package com.valsafen.android.api.event.verizonmedia;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.verizonmedia.AdEventImpl;
import com.valsafen.android.internal.verizonmedia.VerizonMediaAdImpl;

public class VerizonMediaAdEventTypes {

    /**
     * Listed alphabetically, while the fields below register in a different order. Static
     * initializers run in textual order, so AD_COMPLETE is registered last, after
     * AD_THIRD_QUARTILE.
     */
    public static class Identifiers {
        public static final String AD_BEGIN = "adbegin";
        public static final String AD_COMPLETE = "adcomplete";
        public static final String AD_END = "adend";
        public static final String AD_FIRST_QUARTILE = "adfirstquartile";
        public static final String AD_MIDPOINT = "admidpoint";
        public static final String AD_THIRD_QUARTILE = "adthirdquartile";
    }

    /**
     * This must stay above all EventType fields, since each field calls register during static
     * initialization; declared later, it would still be null there. All six types share
     * AdEventImpl.FACTORY and "verizonMediaAndroidClient.emptyProcessor", so they differ only by
     * identifier.
     */
    private static final EventTypeRegistry<VerizonMediaAdEvent, VerizonMediaAdImpl> registry = new EventTypeRegistry<>();
    public static EventTypeRegistry<VerizonMediaAdEvent, VerizonMediaAdImpl> getRegistry() {
        return registry;
    }

    /**
     * The ad event registered with the identifier: "adbegin".
     *
     * Fires when the ad starts.
     *
     * @see VerizonMediaAdEvent
     */
    public static final EventType<VerizonMediaAdEvent> AD_BEGIN = registry.register(new VerizonMediaAdEventTypeImpl<>(Identifiers.AD_BEGIN, AdEventImpl.FACTORY, "verizonMediaAndroidClient.emptyProcessor"));

    /**
     * The ad event registered with the identifier: "adend".
     *
     * Fires when the ad ends.
     *
     * @see VerizonMediaAdEvent
     */
    public static final EventType<VerizonMediaAdEvent> AD_END = registry.register(new VerizonMediaAdEventTypeImpl<>(Identifiers.AD_END, AdEventImpl.FACTORY, "verizonMediaAndroidClient.emptyProcessor"));

    /**
     * The ad event registered with the identifier: "adfirstquartile".
     *
     * Fires when the ad passes the first quartile.
     *
     * @see VerizonMediaAdEvent
     */
    public static final EventType<VerizonMediaAdEvent> AD_FIRST_QUARTILE = registry.register(new VerizonMediaAdEventTypeImpl<>(Identifiers.AD_FIRST_QUARTILE, AdEventImpl.FACTORY, "verizonMediaAndroidClient.emptyProcessor"));

    /**
     * The ad event registered with the identifier: "admidpoint".
     *
     * Fires when the ad reaches the middle of playback.
     *
     * @see VerizonMediaAdEvent
     */
    public static final EventType<VerizonMediaAdEvent> AD_MIDPOINT = registry.register(new VerizonMediaAdEventTypeImpl<>(Identifiers.AD_MIDPOINT, AdEventImpl.FACTORY, "verizonMediaAndroidClient.emptyProcessor"));

    /**
     * The ad event registered with the identifier: "adthirdquartile".
     *
     * Fires when the ad passes the third quartile.
     *
     * @see VerizonMediaAdEvent
     */
    public static final EventType<VerizonMediaAdEvent> AD_THIRD_QUARTILE = registry.register(new VerizonMediaAdEventTypeImpl<>(Identifiers.AD_THIRD_QUARTILE, AdEventImpl.FACTORY, "verizonMediaAndroidClient.emptyProcessor"));

    /**
     * The ad event registered with the identifier: "adcomplete".
     *
     * Fires when the ad is completely played through to the end.
     *
     * @see VerizonMediaAdEvent
     */
    public static final EventType<VerizonMediaAdEvent> AD_COMPLETE = registry.register(new VerizonMediaAdEventTypeImpl<>(Identifiers.AD_COMPLETE, AdEventImpl.FACTORY, "verizonMediaAndroidClient.emptyProcessor"));

}
