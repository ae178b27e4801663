package com.valsafen.android.api.event.verizonmedia;

import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAdBreak;

public interface VerizonMediaAdBreakListEvent extends VerizonMediaEvent<VerizonMediaAdBreakListEvent> {
    VerizonMediaAdBreak getAdBreak();
}
