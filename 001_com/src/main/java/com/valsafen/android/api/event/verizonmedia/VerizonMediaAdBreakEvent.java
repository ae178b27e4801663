package com.valsafen.android.api.event.verizonmedia;

import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAdBreak;

/**
 * Extends the raw VerizonMediaEvent: its implementation extends the raw VerizonMediaEventBase.
 */
public interface VerizonMediaAdBreakEvent extends VerizonMediaEvent {
    VerizonMediaAdBreak getAdBreak();
}
