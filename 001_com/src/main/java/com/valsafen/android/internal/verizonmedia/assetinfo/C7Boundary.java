package com.valsafen.android.internal.verizonmedia.assetinfo;

import com.valsafen.android.api.verizonmedia.reponses.assetinfo.Boundary;

/**
 * A boundary of an asset (read with Gson from {"c7": {"offset": .., "duration": ..}}): where it
 * starts and how long it lasts, in seconds.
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
