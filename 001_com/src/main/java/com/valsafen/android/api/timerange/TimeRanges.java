package com.valsafen.android.api.timerange;

/**
 * A list of time ranges (buffered, played or seekable media), ordered by start.
 */
public interface TimeRanges extends Iterable<TimeRange> {

    int length();

    double getStart(int index);

    double getEnd(int index);

}
