package com.valsafen.android.api.event.vr;

public interface StereoChangeEvent extends VREvent<StereoChangeEvent> {
}
