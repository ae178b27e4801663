package com.valsafen.android.api.verizonmedia.ads;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdBreakListEvent;
import java.util.Iterator;

public interface VerizonMediaAdBreakList extends EventDispatcher<VerizonMediaAdBreakListEvent>, Iterable<VerizonMediaAdBreak> {
    VerizonMediaAdBreak getItem(int index);
    int length();
    Iterator<VerizonMediaAdBreak> iterator();
}
