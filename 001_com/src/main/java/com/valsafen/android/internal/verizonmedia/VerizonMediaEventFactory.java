package com.valsafen.android.internal.verizonmedia;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.internal.event.EventFactory;

/**
 * Builds the events of a player's Verizon Media integration.
 */
public interface VerizonMediaEventFactory<E extends Event> extends EventFactory<E, VerizonMediaImpl> {
}
