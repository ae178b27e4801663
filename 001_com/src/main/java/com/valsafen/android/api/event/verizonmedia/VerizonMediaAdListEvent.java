package com.valsafen.android.api.event.verizonmedia;

import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAd;

public interface VerizonMediaAdListEvent extends VerizonMediaEvent<VerizonMediaAdListEvent> {
    VerizonMediaAd getAd();
}
