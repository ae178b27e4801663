package com.valsafen.android.api.event.verizonmedia;

import com.valsafen.android.api.verizonmedia.reponses.VerizonMediaPreplayBaseResponse;

/**
 * Extends the raw VerizonMediaResponseEvent: its implementation extends the raw ResponseEventBase.
 */
public interface VerizonMediaPreplayResponseEvent extends VerizonMediaResponseEvent {
    VerizonMediaPreplayBaseResponse getResponse();
}
