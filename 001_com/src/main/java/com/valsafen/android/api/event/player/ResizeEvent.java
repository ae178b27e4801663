/*
 * Exposes a resize event with current time, height and width.
 */
package com.valsafen.android.api.event.player;

/**
 * The player's "resize" event.
 */
public interface ResizeEvent extends PlayerEvent<ResizeEvent> {

    double getCurrentTime();

    int getHeight();

    int getWidth();

}
