package com.valsafen.android.internal.verizonmedia.responses;

import com.valsafen.android.api.verizonmedia.reponses.VerizonMediaPreplayBaseResponse;

/**
 * A Verizon Media preplay response (read with Gson): its type, the URL to play and the URL
 * prefix of the session.
 */
public class VerizonMediaPreplayBaseResponseImpl implements VerizonMediaPreplayBaseResponse {

    private String type;
    private String playURL;
    private String prefix;
}
