package com.valsafen.android.internal.verizonmedia.assetinfo;

import com.valsafen.android.api.verizonmedia.reponses.assetinfo.Boundary;

/**
 * A boundary of an asset (read with Gson from {"halftime": {"offset": .., "duration": ..}}): where it
 * starts and how long it lasts, in seconds.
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
