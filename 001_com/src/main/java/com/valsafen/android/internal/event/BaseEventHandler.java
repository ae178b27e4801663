/*
 * Marker supertype with no methods that bounds both listener and processor handlers.
 */
package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;

public interface BaseEventHandler<E extends Event> {}
