/*
 * Defines the typed events that a single text track raises. Each constant wraps the page's event
 * name in a JsEventType with a factory that builds the Java event, and most also get a JS
 * processor function. Every constant is passed through the one static registry, and the value that
 * register returns is what listeners subscribe with. getRegistry gives internal code that same
 * registry, keyed to TextTrackImpl.
 */
package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.texttrack.TextAddCueEvent;
import com.valsafen.android.internal.event.texttrack.TextChangeEvent;
import com.valsafen.android.internal.event.texttrack.TextCueChangeEvent;
import com.valsafen.android.internal.event.texttrack.TextEnterCueEvent;
import com.valsafen.android.internal.event.texttrack.TextExitCueEvent;
import com.valsafen.android.internal.event.texttrack.TextTrackRemoveCueEvent;
import com.valsafen.android.internal.texttrack.TextTrackImpl;

/**
 * The events of a text track.
 */
public class TextTrackEventTypes {

    /**
     * Declared before the event constants: static fields initialise in source order.
     */
    private static final EventTypeRegistry<TrackEvent, TextTrackImpl> registry = new EventTypeRegistry<>();

    /**
     * ADDCUE is built with the two-argument JsEventType constructor, so unlike every other
     * constant here it has no JS processor function.
     */
    public static final EventType<AddCueEvent> ADDCUE = registry.register(
            new JsEventType<>("addcue", TextAddCueEvent.FACTORY)
    );
    /**
     * The name "change" is also used in TextTrackListEventTypes; the two stay apart because each
     * sits in its own registry with a different target type.
     */
    public static final EventType<ChangeEvent> CHANGE = registry.register(
            new JsEventType<>("change", TextChangeEvent.FACTORY, TextChangeEvent.JS_PROCESSOR_FUNC)
    );
    public static final EventType<CueChangeEvent> CUECHANGE = registry.register(
            new JsEventType<>("cuechange", TextCueChangeEvent.FACTORY, TextCueChangeEvent.JS_PROCESSOR_FUNC)
    );
    public static final EventType<EnterCueEvent> ENTERCUE = registry.register(
            new JsEventType<>("entercue", TextEnterCueEvent.FACTORY, TextEnterCueEvent.JS_PROCESSOR_FUNC)
    );
    public static final EventType<ExitCueEvent> EXITCUE = registry.register(
            new JsEventType<>("exitcue", TextExitCueEvent.FACTORY, TextExitCueEvent.JS_PROCESSOR_FUNC)
    );
    /**
     * Adding a new event needs a public interface, a matching factory and a constant registered
     * here; a type built outside this registry is not part of it.
     */
    public static final EventType<RemoveCueEvent> REMOVECUE = registry.register(
            new JsEventType<>("removecue", TextTrackRemoveCueEvent.FACTORY, TextTrackRemoveCueEvent.JS_PROCESSOR_FUNC)
    );

    /**
     * Returns the one shared registry that every constant above was added to.
     */
    public static EventTypeRegistry<TrackEvent, TextTrackImpl> getRegistry() {
        return registry;
    }

}
