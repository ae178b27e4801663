package com.valsafen.android.api.verizonmedia.ads;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdBreakListEvent;
import com.valsafen.android.api.util.SimpleList;

/**
 * The ad breaks of a Verizon Media source.
 */
public interface VerizonMediaAdBreakList extends SimpleList<VerizonMediaAdBreak>, Iterable<VerizonMediaAdBreak>, EventDispatcher<VerizonMediaAdBreakListEvent> {
}
