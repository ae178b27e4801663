/*
 * Exposes a volume change with the current time and volume.
 */
package com.valsafen.android.api.event.player;

/**
 * The player's "volumechange" event.
 */
public interface VolumeChangeEvent extends PlayerEvent<VolumeChangeEvent> {

    double getCurrentTime();

    double getVolume();

}
