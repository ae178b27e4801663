package com.valsafen.android.api.event.yospace;

import com.valsafen.android.api.event.Event;

/**
 * Base of the events that the Yospace API raises.
 */
public interface YospaceEvent<E extends YospaceEvent<E>> extends Event<E> {
}
