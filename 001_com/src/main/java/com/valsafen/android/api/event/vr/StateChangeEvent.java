package com.valsafen.android.api.event.vr;

/**
 * Raised when the VR state changes.
 */
public interface StateChangeEvent extends VREvent<StateChangeEvent> {
}
