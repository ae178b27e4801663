package com.valsafen.android.api.event.chromecast;

import com.valsafen.android.api.event.Event;

/**
 * Base of the events that the Chromecast API raises.
 */
public interface ChromecastEvent<E extends ChromecastEvent<E>> extends Event<E> {
}
