package com.valsafen.android.api.verizonmedia.ads;

public interface VerizonMediaAds {
    VerizonMediaAdBreakList getAdBreaks();
    VerizonMediaAdBreak getCurrentAdBreak();
    VerizonMediaAdList getCurrentAds();
    void skip();
}
