package com.valsafen.android.api.event.player;

/**
 * The player's "loadeddata" event.
 */
public interface LoadedDataEvent extends PlayerEvent<LoadedDataEvent> {

    String getCurrentTime();

}
