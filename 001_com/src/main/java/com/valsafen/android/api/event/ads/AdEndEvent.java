package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.ads.Ad;

/**
 * Raised when an ad ends.
 */
public interface AdEndEvent extends AdEvent<AdEndEvent> {

    Ad getAd();

}
