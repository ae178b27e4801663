package com.valsafen.android.api.event.vr;

import com.valsafen.android.api.event.Event;

/**
 * Base of the events that the VR API raises.
 */
public interface VREvent<E extends VREvent<E>> extends Event<E> {
}
