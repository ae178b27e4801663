package com.valsafen.android.api.verizonmedia.ads;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdEvent;

import java.util.HashMap;
import java.util.List;

/**
 * An ad of a Verizon Media ad break.
 */
public interface VerizonMediaAd extends EventDispatcher<VerizonMediaAdEvent> {

    String getApiFramework();

    List<VerizonMediaAd> getCompanions();

    String getCreative();

    /**
     * Duration, start and end times are primitive doubles, so none of them can be null.
     */
    double getDuration();

    double getEndTime();

    HashMap<String, List<String>> getEvents();

    List<Object> getExtensions();

    HashMap<String, String> getFreeWheelParameters();

    double getHeight();

    String getMimeType();

    double getStartTime();

    double getWidth();

}
