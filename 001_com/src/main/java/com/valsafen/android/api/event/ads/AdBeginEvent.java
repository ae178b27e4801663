package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.ads.Ad;

/**
 * Raised when an ad starts.
 */
public interface AdBeginEvent extends AdEvent<AdBeginEvent> {

    Ad getAd();

}
