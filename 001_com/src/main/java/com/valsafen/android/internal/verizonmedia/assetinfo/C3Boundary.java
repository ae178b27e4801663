package com.valsafen.android.internal.verizonmedia.assetinfo;

import com.valsafen.android.api.verizonmedia.reponses.assetinfo.Boundary;

/**
 * A boundary of an asset (read with Gson from {"c3": {"offset": .., "duration": ..}}): where it
 * starts and how long it lasts, in seconds.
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
