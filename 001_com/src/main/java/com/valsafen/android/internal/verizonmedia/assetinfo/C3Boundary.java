package com.valsafen.android.internal.verizonmedia.assetinfo;

import com.valsafen.android.api.verizonmedia.reponses.assetinfo.Boundary;

/**
 * The boundary of the C3 window, read by Gson from a "c3" entry.
 */
public class C3Boundary implements Boundary {

    private BoundaryTimes c3;

    @Override
    public double getOffset() {
        return c3.getOffset();
    }

    @Override
    public double getDuration() {
        return c3.getDuration();
    }
}
