/*
 * Declares the three cue event types as constants, each built from the page's event name and a
 * factory for its event object, and registers all of them in one shared registry while the class
 * initialises. The registry's register call supplies the value stored in each constant.
 */
package com.valsafen.android.api.event.track.texttrack.texttrackcue;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.texttrack.cue.EnterEventImpl;
import com.valsafen.android.internal.event.texttrack.cue.ExitEventImpl;
import com.valsafen.android.internal.event.texttrack.cue.UpdateEventImpl;
import com.valsafen.android.internal.texttrack.cue.TextTrackCueImpl;

/**
 * The events of a text track cue.
 */
public class TextTrackCueEventTypes {

    /**
     * Declared before the event constants: static fields initialise in source order.
     */
    private static final EventTypeRegistry<TextTrackCueEvent, TextTrackCueImpl> registry = new EventTypeRegistry<>();

    public static final EventType<EnterEvent> ENTER = registry.register(
            new JsEventType<>("enter", EnterEventImpl.FACTORY)
    );
    public static final EventType<ExitEvent> EXIT = registry.register(
            new JsEventType<>("exit", ExitEventImpl.FACTORY)
    );
    /**
     * Unlike enter and exit, update also passes UpdateEventImpl's processor function to its event
     * type.
     */
    public static final EventType<UpdateEvent> UPDATE = registry.register(
            new JsEventType<>("update", UpdateEventImpl.FACTORY, UpdateEventImpl.JS_PROCESSOR_FUNC)
    );

    /**
     * Returns the registry holding all three types.
     */
    public static EventTypeRegistry<TextTrackCueEvent, TextTrackCueImpl> getRegistry() {
        return registry;
    }

}
