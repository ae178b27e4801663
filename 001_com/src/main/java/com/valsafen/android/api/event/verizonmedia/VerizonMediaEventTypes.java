package com.valsafen.android.api.event.verizonmedia;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.verizonmedia.AssetInfoResponseEventImpl;
import com.valsafen.android.internal.event.verizonmedia.PingErrorEventImpl;
import com.valsafen.android.internal.event.verizonmedia.PingResponseEventImpl;
import com.valsafen.android.internal.event.verizonmedia.PreplayResponseEventImpl;
import com.valsafen.android.internal.verizonmedia.VerizonMediaImpl;

/**
 * Types for integration-level events such as ping, preplay and asset info responses, each bound to
 * its own event class rather than one shared event type.
 */
public class VerizonMediaEventTypes {

    /**
     * The Javadoc on each field quotes these strings, so renaming one means updating that doc too.
     */
    public static class Identifiers {
        public static final String ASSETINFORESPONSE = "assetinforesponse";
        public static final String PINGERROR = "pingerror";
        public static final String PINGRESPONSE = "pingresponse";
        public static final String PREPLAYRESPONSE = "preplayresponse";
    }

    /**
     * This is typed with the raw VerizonMediaEvent so one registry holds types for four different
     * event classes. It must stay above the fields, because they register during static
     * initialization, which runs in textual order.
     */
    private static final EventTypeRegistry<VerizonMediaEvent, VerizonMediaImpl> registry = new EventTypeRegistry<>();

    public static EventTypeRegistry<VerizonMediaEvent, VerizonMediaImpl> getRegistry() {
        return registry;
    }

    /**
     * The verizonMedia event registered with the identifier: "pingresponse".
     *
     * Fires when the SSAI client SDK receives a response from the ping.
     *
     * @see VerizonMediaPingResponseEvent
     */
    public static final EventType<VerizonMediaPingResponseEvent> PINGRESPONSE = registry.register(new VerizonMediaEventTypeImpl<>(Identifiers.PINGRESPONSE, PingResponseEventImpl.FACTORY));

    /**
     * The verizonMedia event registered with the identifier: "preplayresponse".
     *
     * Fires when the SSAI client SDK receives a response from preplay.
     *
     * @see VerizonMediaPreplayResponseEvent
     */
    public static final EventType<VerizonMediaPreplayResponseEvent> PREPLAYRESPONSE = registry.register(new VerizonMediaEventTypeImpl<>(Identifiers.PREPLAYRESPONSE, PreplayResponseEventImpl.FACTORY));

    /**
     * The verizonMedia event registered with the identifier: "pingerror".
     *
     * Fires when a ping fails.
     *
     * @see VerizonMediaPingErrorEvent
     */
    public static final EventType<VerizonMediaPingErrorEvent> PINGERROR = registry.register(new VerizonMediaEventTypeImpl<>(Identifiers.PINGERROR, PingErrorEventImpl.FACTORY));

    /**
     * The verizonMedia event registered with the identifier: "assetinforesponse".
     *
     * Fires when the SSAI client receives an asset info response.
     *
     * @see VerizonMediaAssetInfoResponseEvent
     */
    public static final EventType<VerizonMediaAssetInfoResponseEvent> ASSETINFORESPONSE = registry.register(new VerizonMediaEventTypeImpl<>(Identifiers.ASSETINFORESPONSE, AssetInfoResponseEventImpl.FACTORY));

}
