package com.valsafen.android.api.event;

/**
 * Names a kind of event. Listeners are registered for a type; its name is the event name in the
 * player page.
 */
public interface EventType<E extends Event> {

    String getName();

}
