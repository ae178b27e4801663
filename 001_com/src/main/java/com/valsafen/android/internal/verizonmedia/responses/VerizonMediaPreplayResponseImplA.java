package com.valsafen.android.internal.verizonmedia.responses;

/**
 * The preplay response of a video on demand.
 */
public class VerizonMediaPreplayResponseImplA extends VerizonMediaPreplayBaseResponseImpl {
}
