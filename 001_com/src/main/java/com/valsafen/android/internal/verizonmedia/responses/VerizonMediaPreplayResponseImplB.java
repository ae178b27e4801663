package com.valsafen.android.internal.verizonmedia.responses;

/**
 * The preplay response of a live stream.
 */
public class VerizonMediaPreplayResponseImplB extends VerizonMediaPreplayBaseResponseImpl {
}
