package com.valsafen.android.api.verizonmedia.ads;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdListEvent;
import com.valsafen.android.api.util.SimpleList;

/**
 * The ads of a Verizon Media ad break.
 */
public interface VerizonMediaAdList extends SimpleList<VerizonMediaAd>, Iterable<VerizonMediaAd>, EventDispatcher<VerizonMediaAdListEvent> {
}
