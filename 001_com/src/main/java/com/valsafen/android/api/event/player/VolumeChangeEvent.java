package com.valsafen.android.api.event.player;

public interface VolumeChangeEvent extends PlayerEvent<VolumeChangeEvent> {
    double getCurrentTime();
    double getVolume();
}
