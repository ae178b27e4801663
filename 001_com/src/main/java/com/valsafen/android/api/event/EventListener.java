package com.valsafen.android.api.event;

import com.valsafen.android.internal.event.BaseEventHandler;

/**
 * Receives events of the type it was added for.
 */
public interface EventListener<E extends Event> extends BaseEventHandler<E> {

    void handleEvent(E event);

}
