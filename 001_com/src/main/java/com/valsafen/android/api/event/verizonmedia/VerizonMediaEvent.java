package com.valsafen.android.api.event.verizonmedia;

import com.valsafen.android.api.event.Event;

/**
 * Base of the events that the Verizon Media API raises.
 */
public interface VerizonMediaEvent<E extends VerizonMediaEvent<E>> extends Event<E> {
}
