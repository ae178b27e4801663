package com.valsafen.android.api.event.vr;

public interface DirectionChangeEvent extends VREvent<DirectionChangeEvent> {
}
