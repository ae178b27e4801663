/*
 * Exposes the cast failure event, whose getError returns the CastError.
 */
package com.valsafen.android.api.event.chromecast;

import com.valsafen.android.api.cast.chromecast.CastError;

/**
 * Raised when casting fails.
 */
public interface CastErrorEvent extends ChromecastEvent<CastErrorEvent> {

    CastError getError();

}
