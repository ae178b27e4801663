/*
 * One ad break of a source, holding its list of ads and a skip offset that callers may change.
 */
package com.valsafen.android.api.verizonmedia.ads;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdBreakEvent;

/**
 * An ad break of a Verizon Media source.
 */
public interface VerizonMediaAdBreak extends EventDispatcher<VerizonMediaAdBreakEvent> {

    double getStartTime();

    /**
     * End time and duration are boxed, unlike the start time, so callers must allow for null.
     */
    Double getEndTime();

    Double getDuration();

    VerizonMediaAdList getAds();

    double getSkipOffset();

    void setSkipOffset(double skipOffset);

}
