package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.event.Event;

/**
 * Base of the events that the ads API raises.
 */
public interface AdEvent<E extends AdEvent<E>> extends Event<E> {
}
