package com.valsafen.android.api.event.verizonmedia;

public interface VerizonMediaPingErrorEvent extends VerizonMediaResponseEvent<VerizonMediaPingErrorEvent> {
    String getError();
}
