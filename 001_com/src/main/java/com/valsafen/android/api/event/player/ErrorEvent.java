/*
 * Exposes the player's error as text and as a ValsaFenException object.
 */
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.error.ValsaFenException;

/**
 * The player's "error" event.
 */
public interface ErrorEvent extends PlayerEvent<ErrorEvent> {

    String getError();

    ValsaFenException getErrorObject();

}
