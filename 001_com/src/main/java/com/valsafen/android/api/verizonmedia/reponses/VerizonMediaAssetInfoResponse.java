package com.valsafen.android.api.verizonmedia.reponses;

/**
 * The answer of the Verizon Media asset info request.
 */
public interface VerizonMediaAssetInfoResponse {
}
