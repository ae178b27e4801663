package com.valsafen.android.internal.verizonmedia.assetinfo;

import com.valsafen.android.api.verizonmedia.reponses.assetinfo.Boundary;

/**
 * A boundary of an asset (read with Gson): where it starts and how long it lasts, in seconds.
 */
public class C7Boundary implements Boundary {

    private double offset;
    private double duration;

    @Override
    public double getOffset() {
        return offset;
    }

    @Override
    public double getDuration() {
        return duration;
    }
}
