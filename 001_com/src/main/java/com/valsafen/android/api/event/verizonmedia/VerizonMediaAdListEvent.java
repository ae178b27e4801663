package com.valsafen.android.api.event.verizonmedia;

import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAd;

/**
 * Extends the raw VerizonMediaEvent: its implementation extends the raw VerizonMediaEventBase.
 */
public interface VerizonMediaAdListEvent extends VerizonMediaEvent {
    VerizonMediaAd getAd();
}
