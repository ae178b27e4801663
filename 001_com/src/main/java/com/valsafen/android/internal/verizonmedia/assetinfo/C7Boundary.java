package com.valsafen.android.internal.verizonmedia.assetinfo;

import com.valsafen.android.api.verizonmedia.reponses.assetinfo.Boundary;

/**
 * The boundary of the C7 window, read by Gson from a "c7" entry.
 */
public class C7Boundary implements Boundary {

    private BoundaryTimes c7;

    @Override
    public double getOffset() {
        return c7.getOffset();
    }

    @Override
    public double getDuration() {
        return c7.getDuration();
    }
}
