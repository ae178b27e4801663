package com.valsafen.android.api.event;

/**
 * Receives events of the type it was added for.
 */
public interface EventListener<E extends Event> {

    void handleEvent(E event);

}
