/*
 * Declares the single Yospace event type, session changed, and registers it at class load into a
 * registry keyed to YospaceEvent and YospaceImpl, which getRegistry exposes. The type is built
 * from only a name and a factory, with no processor name.
 */
package com.valsafen.android.api.event.yospace;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.yospace.SessionChangedEventImpl;
import com.valsafen.android.internal.yospace.YospaceImpl;

public class YospaceEventTypes {

    private static final EventTypeRegistry<YospaceEvent, YospaceImpl> registry = new EventTypeRegistry<>();

    public static final EventType<SessionChangedEvent> SESSIONCHANGED = registry.register(
            new JsEventType<>("sessionchanged", SessionChangedEventImpl.FACTORY)
    );

    public static EventTypeRegistry<YospaceEvent, YospaceImpl> getRegistry() {
        return registry;
    }

}
