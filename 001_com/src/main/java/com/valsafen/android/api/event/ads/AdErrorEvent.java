package com.valsafen.android.api.event.ads;

/**
 * Raised when an ad fails to load or play.
 */
public interface AdErrorEvent extends AdEvent<AdErrorEvent> {

    String getError();

}
