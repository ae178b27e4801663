package com.valsafen.android.api.event.verizonmedia;

import com.valsafen.android.api.verizonmedia.reponses.VerizonMediaAssetInfoResponse;

/**
 * Extends the raw VerizonMediaResponseEvent: its implementation extends the raw ResponseEventBase.
 */
public interface VerizonMediaAssetInfoResponseEvent extends VerizonMediaResponseEvent {
    VerizonMediaAssetInfoResponse getResponse();
}
