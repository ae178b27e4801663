package com.valsafen.android.api.event.vr;

public interface StateChangeEvent extends VREvent<StateChangeEvent> {
}
