package com.valsafen.android.internal.timerange2;

import com.valsafen.android.api.timerange.TimeRange;

/**
 * One time range in seconds (also read from the page's JSON with Gson).
 */
public class TimeRangeImpl implements TimeRange {

    private final double start;
    private final double end;

    public TimeRangeImpl(double start, double end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public double getStart() {
        return start;
    }

    @Override
    public double getEnd() {
        return end;
    }
}
