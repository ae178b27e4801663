package com.valsafen.android.api.event.vr;

/**
 * Raised when the VR view direction changes.
 */
public interface DirectionChangeEvent extends VREvent<DirectionChangeEvent> {
}
