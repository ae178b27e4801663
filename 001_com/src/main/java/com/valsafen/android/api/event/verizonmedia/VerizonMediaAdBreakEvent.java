package com.valsafen.android.api.event.verizonmedia;

import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAdBreak;

public interface VerizonMediaAdBreakEvent extends VerizonMediaEvent<VerizonMediaAdBreakEvent> {
    VerizonMediaAdBreak getAdBreak();
}
