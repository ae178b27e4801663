package com.valsafen.android.internal.verizonmedia.assetinfo;

import com.valsafen.android.api.verizonmedia.reponses.assetinfo.Boundary;

/**
 * The boundary of halftime, read by Gson from a "halftime" entry.
 */
public class HalftimeBoundary implements Boundary {

    private BoundaryTimes halftime;

    @Override
    public double getOffset() {
        return halftime.getOffset();
    }

    @Override
    public double getDuration() {
        return halftime.getDuration();
    }
}
