/*
 * Declares the Chromecast API's state change and error event types and registers them in a static
 * registry whose target type is ChromecastImpl. Each type pairs the page's event name with a
 * factory and no processor function.
 */
package com.valsafen.android.api.event.chromecast;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.cast.chromecast.ChromecastImpl;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.chromecast.CastErrorEventImpl;
import com.valsafen.android.internal.event.chromecast.CastStateChangeEventImpl;

/**
 * The events of the Chromecast API.
 */
public class ChromecastEventTypes {

    /**
     * Declared before the event constants: static fields initialise in source order.
     */
    private static final EventTypeRegistry<ChromecastEvent, ChromecastImpl> registry = new EventTypeRegistry<>();

    /**
     * Its events report the new PlayerCastState through getState.
     */
    public static final EventType<CastStateChangeEvent> STATECHANGE = registry.register(
            new JsEventType<>("statechange", CastStateChangeEventImpl.FACTORY)
    );
    public static final EventType<CastErrorEvent> ERROR = registry.register(
            new JsEventType<>("error", CastErrorEventImpl.FACTORY)
    );

    /**
     * Class initialisation runs before this returns, so both types are already registered.
     */
    public static EventTypeRegistry<ChromecastEvent, ChromecastImpl> getRegistry() {
        return registry;
    }

}
