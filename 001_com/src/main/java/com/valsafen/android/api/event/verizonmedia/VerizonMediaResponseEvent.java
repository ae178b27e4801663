package com.valsafen.android.api.event.verizonmedia;

/**
 * Base of the events about the answers of the Verizon Media servers (ping, preplay, asset info).
 */
public interface VerizonMediaResponseEvent<E extends VerizonMediaResponseEvent<E>> extends VerizonMediaEvent<E> {
}
