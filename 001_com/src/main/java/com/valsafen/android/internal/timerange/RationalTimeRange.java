/*
 * A playback interval held as two RationalTimes, built by the factories from microseconds or
 * seconds. The InLong getters truncate the raw count to long without rescaling, so they give
 * microseconds only for ranges built at the microsecond scale; fromSeconds(1.5, 2.0) reports start
 * 1 and end 2. Ordering uses only the truncated start, while equals compares both endpoints across
 * scales.
 */
package com.valsafen.android.internal.timerange;

/**
 * TimeRange related to playback of media
 */
public class RationalTimeRange implements Comparable<RationalTimeRange> {

    private final RationalTime startUs;
    private final RationalTime endUs;

    /** Construct a TimeRange, given its start and end times. */
    protected RationalTimeRange(final RationalTime startUs, final RationalTime endUs) {
        this.startUs = startUs;
        this.endUs = endUs;
    }

    public static RationalTimeRange fromMicroSeconds(final long startUs, final long endUs) {
        return new RationalTimeRange(
                new RationalTime(startUs, RationalTime.MICROSEC_TIMESCALE),
                new RationalTime(endUs, RationalTime.MICROSEC_TIMESCALE));
    }

    public static RationalTimeRange fromSeconds(final double start, final double end) {
        return new RationalTimeRange(
                new RationalTime(start, RationalTime.DEFAULT_TIMESCALE),
                new RationalTime(end, RationalTime.DEFAULT_TIMESCALE));
    }

    @Override
    public int compareTo(RationalTimeRange other) {
        // Ranges with the same truncated start compare as 0 even when their ends differ, so
        // compareTo can return 0 where equals returns false.
        if (this.getStartUsInLong() == other.getStartUsInLong()) {
            return 0;
        } else if (this.getStartUsInLong() < other.getStartUsInLong()){
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }

        // Exact class match, so a subclass instance never equals a RationalTimeRange.
        if (object == null || object.getClass() != RationalTimeRange.class) {
            return false;
        }

        RationalTimeRange other = (RationalTimeRange) object;

        // RationalTime.equals works across scales, so fromSeconds(1, 2) equals
        // fromMicroSeconds(1000000, 2000000).
        return startUs.equals(other.startUs) && endUs.equals(other.endUs);
    }

    /** Get the time range duration in microseconds */
    public long getDurationUs() {
        // Difference of truncated raw counts, e.g. fromMicroSeconds(1000, 4500) gives 3500.
        return this.getEndUsInLong() - this.getStartUsInLong();
    }

    public RationalTime getEndUs() {
        return endUs;
    }

    public long getEndUsInLong() {
        return (long) endUs.time;
    }

    public RationalTime getStartUs() {
        return startUs;
    }

    public long getStartUsInLong() {
        return (long) startUs.time;
    }

    @Override
    public int hashCode() {
        int result = startUs.hashCode();
        // Combines both endpoint hashes, matching equals, which checks both endpoints.
        result = 31 * result + endUs.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "TimeRange{" +
                "startUs=" + startUs.time +
                ", endUs=" + endUs.time +
                '}';
    }
}
