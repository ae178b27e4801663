package com.valsafen.android.api.verizonmedia.ads;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdListEvent;
import java.util.Iterator;

public interface VerizonMediaAdList extends EventDispatcher<VerizonMediaAdListEvent>, Iterable<VerizonMediaAd> {
    VerizonMediaAd getItem(int index);
    Iterator<VerizonMediaAd> iterator();
    int length();
}
