/*
 * Handler that runs before the listeners of an event and also receives the event's raw JSON.
 */
package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

public interface EventProcessor<E extends Event> extends BaseEventHandler<E> {

    void handle(E event, JsonObjectWrapper diff);

}
