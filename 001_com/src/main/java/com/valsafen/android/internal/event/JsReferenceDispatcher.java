package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventDispatcher;

/**
 * The reference also keys all listener and processor maps in BaseJsEventDispatcher, so it must be
 * stable and distinct per dispatcher.
 */
public interface JsReferenceDispatcher<E extends Event> extends EventDispatcher<E> {
    /**
     * @return Corresponding reference to the dispatcher object in the JavaScript context
     */
    String getJsRef();
}
