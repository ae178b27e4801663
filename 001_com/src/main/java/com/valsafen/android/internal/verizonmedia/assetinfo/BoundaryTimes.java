package com.valsafen.android.internal.verizonmedia.assetinfo;

/**
 * The times inside a boundary entry ({"c3": {"offset": .., "duration": ..}} and the like).
 */
class BoundaryTimes {

    private double offset;
    private double duration;

    double getOffset() {
        return offset;
    }

    double getDuration() {
        return duration;
    }
}
