package com.valsafen.android.api.event.player;

/**
 * The player's "loadedmetadata" event.
 */
public interface LoadedMetadataEvent extends PlayerEvent<LoadedMetadataEvent> {

    double getCurrentTime();

}
