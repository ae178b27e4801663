package com.valsafen.android.api.event.verizonmedia;

public interface VerizonMediaPingResponseEvent extends VerizonMediaResponseEvent<VerizonMediaPingResponseEvent> {
    String getResponse();
}
