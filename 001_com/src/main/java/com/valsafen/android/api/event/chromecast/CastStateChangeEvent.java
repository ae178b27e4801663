package com.valsafen.android.api.event.chromecast;

import com.valsafen.android.api.cast.chromecast.PlayerCastState;

/**
 * Raised when the state of casting changes.
 */
public interface CastStateChangeEvent extends ChromecastEvent<CastStateChangeEvent> {

    PlayerCastState getState();

}
