/*
 * Exposes a playback rate change with the current time and rate.
 */
package com.valsafen.android.api.event.player;

/**
 * The player's "ratechange" event.
 */
public interface RateChangeEvent extends PlayerEvent<RateChangeEvent> {

    double getCurrentTime();

    double getPlaybackRate();

}
