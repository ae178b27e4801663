package com.valsafen.android.api.event.verizonmedia;

/**
 * Extends the raw VerizonMediaResponseEvent: its implementation extends the raw ResponseEventBase.
 */
public interface VerizonMediaPingErrorEvent extends VerizonMediaResponseEvent {
    String getError();
}
