/*
 * Exposes a time update with the current time and program date-time as Date.
 */
package com.valsafen.android.api.event.player;

import java.util.Date;

/**
 * The player's "timeupdate" event.
 */
public interface TimeUpdateEvent extends PlayerEvent<TimeUpdateEvent> {

    Date getCurrentProgramDateTime();

    double getCurrentTime();

}
