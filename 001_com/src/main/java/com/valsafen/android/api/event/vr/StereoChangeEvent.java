package com.valsafen.android.api.event.vr;

/**
 * Raised when VR stereo mode is switched.
 */
public interface StereoChangeEvent extends VREvent<StereoChangeEvent> {
}
