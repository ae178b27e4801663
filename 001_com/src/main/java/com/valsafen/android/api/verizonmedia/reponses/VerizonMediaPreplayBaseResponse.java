package com.valsafen.android.api.verizonmedia.reponses;

/**
 * The answer of the Verizon Media preplay request.
 */
public interface VerizonMediaPreplayBaseResponse {
}
