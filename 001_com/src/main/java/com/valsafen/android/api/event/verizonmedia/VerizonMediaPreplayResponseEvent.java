package com.valsafen.android.api.event.verizonmedia;

import com.valsafen.android.api.verizonmedia.reponses.VerizonMediaPreplayBaseResponse;

public interface VerizonMediaPreplayResponseEvent extends VerizonMediaResponseEvent<VerizonMediaPreplayResponseEvent> {
    VerizonMediaPreplayBaseResponse getResponse();
}
