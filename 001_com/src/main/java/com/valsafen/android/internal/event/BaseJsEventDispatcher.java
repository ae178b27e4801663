/*
 * Bridges events raised in JavaScript to Java handlers. Listeners and processors are stored in two
 * maps keyed by the JavaScript reference of their dispatcher, each holding one DispatcherListeners
 * per reference. A JavaScript hook for a reference and type is attached through addListenerToJs
 * when the first handler of that type arrives in either map, and detached through
 * removeListenerFromJs once both maps are empty for it. JavaScript calls back into handleEvent
 * with the reference, event name and JSON; the work moves to the main thread, the type's factory
 * builds the event, and processors get it before listeners.
 */
package com.valsafen.android.internal.event;

import android.webkit.JavascriptInterface;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.ThreadUtils;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The event dispatcher with this class is the base interface to the JavaScript event callbacks. Events originating
 * from JavaScript land need to be handled uniquely and it is possible to register with {@link #addEventProcessor(JsReferenceDispatcher, EventType, EventProcessor)}
 * which highest priority before defers to the listeners with {@link #addEventListener(JsReferenceDispatcher, EventType, EventListener)}.
 */
public abstract class BaseJsEventDispatcher {

    protected final JavaScriptBridge javaScript;

    /**
     * Keyed by getJsRef() of the dispatcher; entries are created on first registration and removed
     * only by the removeAllEventListeners methods.
     */
    protected final Map<String, DispatcherListeners<? extends Event, EventListener>> eventListenersMap;
    protected final Map<String, DispatcherListeners<? extends Event, EventProcessor>> eventProcessorsMap;

    public BaseJsEventDispatcher(JavaScriptBridge javaScript) {
        this.javaScript = javaScript;
        this.eventListenersMap = new HashMap<>();
        this.eventProcessorsMap = new HashMap<>();
    }

    /**
     * Shared by addEventListener and addEventProcessor. The map passed in decides which kind of
     * handler is stored, but the first-handler check always looks at both maps, so one JavaScript
     * hook serves listeners and processors alike.
     */
    private <E extends Event, D extends JsReferenceDispatcher<? super E>, EH extends BaseEventHandler<? extends Event>>
    void registerListener(D dispatcher, EventType<E> eventType, EH listener, Map<String, DispatcherListeners<? extends Event, EH>> listenersMap) {
        final String jsRef = dispatcher.getJsRef();

        if (listenersMap.get(jsRef) == null) {
            listenersMap.put(jsRef, new DispatcherListeners<>(dispatcher));
        }

        final DispatcherListeners listenersListObject = eventListenersMap.get(dispatcher.getJsRef());
        final DispatcherListeners processorsListObject = eventProcessorsMap.get(dispatcher.getJsRef());
        // Computed before the handler is added, since afterwards hasListeners would be true.
        // Example: if one listener for a type is already registered, adding a processor for that
        // type finds the listener and attaches no new hook.
        final boolean typeOfFirstListener = (listenersListObject == null || ! listenersListObject.hasListeners(eventType)) &&
                (processorsListObject == null || ! processorsListObject.hasListeners(eventType));

        // If first listener and no processor
        if (typeOfFirstListener) {
            // This cast requires the type to be a JsEventType; any other EventType implementation
            // throws ClassCastException whenever a hook is attached.
            addListenerToJs(jsRef, (JsEventType) eventType);
        }

        ((DispatcherListeners) listenersMap.get(jsRef)).addListener(eventType, listener);
    }

    protected abstract void removeAllListenersForRef(String jsRef);

    protected abstract void removeListenerFromJs(String jsRef, EventType eventType);

    protected abstract void addListenerToJs(String jsRef, JsEventType eventType);

    public <E extends Event, D extends JsReferenceDispatcher<? super E>> void addEventListener(D dispatcher, EventType<E> eventType, EventListener<? super E> eventListener) {
        registerListener(dispatcher, eventType, eventListener, eventListenersMap);
    }

    public <E extends Event, D extends JsReferenceDispatcher<? super E>> void addEventProcessor(D dispatcher, EventType<E> eventType, EventProcessor eventProcessor) {
        registerListener(dispatcher, eventType, eventProcessor, eventProcessorsMap);
    }

    /**
     * Called from JavaScript on a background thread and exposed to both web view bridges by the
     * two annotations; the work is posted to the main thread, so this path touches the maps and
     * handlers only there.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void handleEvent(final String jsDispatcherReference, final String eventName, final String eventJson) {
        // Handle the event on the main thread
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Determine event type
                DispatcherListeners dispatcherListeners = eventProcessorsMap.get(jsDispatcherReference);
                // Processors are searched first and listeners second, because JavaScript sends
                // only the name, and a type registered in either map must be found.
                if (dispatcherListeners == null || dispatcherListeners.getType(eventName) == null) {
                    // Fallback to normal listeners
                    dispatcherListeners = eventListenersMap.get(jsDispatcherReference);
                    if (dispatcherListeners == null || dispatcherListeners.getType(eventName) == null) {
                        // No event listeners of the specified event type found, stop processing
                        return;
                    }
                }

                JsEventType eventType = (JsEventType) dispatcherListeners.getType(eventName);
                JsReferenceDispatcher dispatcher = dispatcherListeners.getDispatcher();
                // An eventJson of exactly "undefined" yields a null event, which the overload
                // below drops, so no handler runs.
                Event event = "undefined".equals(eventJson) ? null : eventType.getEventFactory().createEvent(javaScript, eventType, new JsonObjectWrapper(eventJson).getInternalJSONObject(), dispatcher);
                // Pass the event to the processors and listeners
                handleEvent(jsDispatcherReference, event, eventJson);
            }
        });
    }

    /**
     * Runs every processor for the event's type, then every listener. It iterates over copies, so
     * a handler that adds or removes handlers during dispatch changes only later events.
     */
    public void handleEvent(final String jsDispatcherReference, Event event, String eventJson) {
        if (event == null) {
            return ;
        }

        DispatcherListeners dispatcherEventProcessors = eventProcessorsMap.get(jsDispatcherReference);
        if (dispatcherEventProcessors != null) {
            List<EventProcessor> copiedListeners = dispatcherEventProcessors.getListenersCopy(event.getType());
            if (copiedListeners != null) {
                for (EventProcessor eventProcessor : copiedListeners) {
                    eventProcessor.handle(event, new JsonObjectWrapper(eventJson));
                }
            }
        }

        DispatcherListeners dispatcherListeners = eventListenersMap.get(jsDispatcherReference);
        if (dispatcherListeners != null) {
            List<EventListener> copiedListeners = dispatcherListeners.getListenersCopy(event.getType());
            if (copiedListeners != null) {
                for (EventListener listener : copiedListeners) {
                    listener.handleEvent(event);
                }
            }
        }
    }

    public void removeAllEventListeners() {
        Set<String> eventListenerKeys = eventListenersMap.keySet();
        // Keys are copied to an array first, because removing entries while iterating the live key
        // set would throw ConcurrentModificationException.
        for (String dispatcherRef : eventListenerKeys.toArray(new String[0])) {
            eventListenersMap.remove(dispatcherRef);
            removeAllListenersForRef(dispatcherRef);
        }

        Set<String> eventProcessorKeys = eventProcessorsMap.keySet();
        for (String dispatcherRef : eventProcessorKeys.toArray(new String[0])) {
            eventProcessorsMap.remove(dispatcherRef);
            removeAllListenersForRef(dispatcherRef);
        }
    }

    /**
     * Drops the reference's entries from both maps, then clears its JavaScript hooks with one
     * call.
     */
    public void removeAllEventListeners(JsReferenceDispatcher dispatcher) {
        // Remove all event listeners and processors
        eventListenersMap.remove(dispatcher.getJsRef());
        eventProcessorsMap.remove(dispatcher.getJsRef());
        removeAllListenersForRef(dispatcher.getJsRef());
    }

    /**
     * Detaches the hook only when this removal left neither a listener nor a processor of the type
     * for the reference.
     */
    public <E extends Event, D extends JsReferenceDispatcher<? super E>> void removeEventListener(D dispatcher, EventType<E> eventType, EventListener<? super E> eventListener) {
        final String jsRef = dispatcher.getJsRef();

        final DispatcherListeners listenersListObject = eventListenersMap.get(dispatcher.getJsRef());
        final DispatcherListeners processorsListObject = eventProcessorsMap.get(dispatcher.getJsRef());

        // Nothing to remove if no listeners of this event type are registered
        if (listenersListObject == null || ! listenersListObject.hasListeners(eventType)) {
            return;
        }

        listenersListObject.removeListener(eventType, eventListener);
        if (! listenersListObject.hasListeners(eventType) && (processorsListObject == null || ! processorsListObject.hasListeners(eventType))) {
            removeListenerFromJs(jsRef, eventType);
        }
    }

    /**
     * Mirrors removeEventListener for processors: the hook is detached only when no handler of
     * either kind remains for the type.
     */
    public <E extends Event, D extends JsReferenceDispatcher<? super E>> void removeEventProcessor(D dispatcher, EventType<E> eventType, EventProcessor eventProcessor) {
        final String jsRef = dispatcher.getJsRef();

        final DispatcherListeners listenersListObject = eventListenersMap.get(dispatcher.getJsRef());
        final DispatcherListeners processorsListObject = eventProcessorsMap.get(dispatcher.getJsRef());

        // Nothing to remove if no processors of this event type are registered
        if (processorsListObject == null || ! processorsListObject.hasListeners(eventType)) {
            return;
        }

        processorsListObject.removeListener(eventType, eventProcessor);
        if ((listenersListObject == null || !listenersListObject.hasListeners(eventType)) && ! processorsListObject.hasListeners(eventType)) {
            removeListenerFromJs(jsRef, eventType);
        }
    }

}
