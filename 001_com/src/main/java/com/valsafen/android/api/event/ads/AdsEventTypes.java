/*
 * Declares the ads API's event types, each pairing a page event name with the factory that builds
 * its Java event, and registers them in one static registry whose target type is Ads. None of the
 * three passes a processor function, unlike the cache's "statechange" type.
 */
package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.ads.AdBeginEventImpl;
import com.valsafen.android.internal.event.ads.AdEndEventImpl;
import com.valsafen.android.internal.event.ads.AdErrorEventImpl;

/**
 * The events of the ads API that the app listens to.
 */
public class AdsEventTypes {

    /**
     * Declared before the event constants: static fields initialise in source order.
     */
    private static final EventTypeRegistry<AdEvent, Ads> registry = new EventTypeRegistry<>();

    public static final EventType<AdBeginEvent> AD_BEGIN = registry.register(
            new JsEventType<>("adbegin", AdBeginEventImpl.FACTORY)
    );
    public static final EventType<AdEndEvent> AD_END = registry.register(
            new JsEventType<>("adend", AdEndEventImpl.FACTORY)
    );
    public static final EventType<AdErrorEvent> AD_ERROR = registry.register(
            new JsEventType<>("aderror", AdErrorEventImpl.FACTORY)
    );

    /**
     * Calling this initialises the class first, so the returned registry already holds AD_BEGIN,
     * AD_END and AD_ERROR.
     */
    public static EventTypeRegistry<AdEvent, Ads> getRegistry() {
        return registry;
    }

}
