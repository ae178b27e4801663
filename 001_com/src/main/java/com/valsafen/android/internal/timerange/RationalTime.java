/*
 * Holds a time as a tick count at a given timescale, so time divided by timeScale is the instant
 * in seconds whatever the scale, e.g. 1.5 at scale 1 equals 1500000 at scale 1000000. Arithmetic
 * and comparison first bring both operands to the larger of the two scales with rescale, then work
 * on the raw counts. Every ordering helper routes through compareTo, and equals is compareTo
 * returning zero, so values at different scales that denote the same instant are equal.
 */
package com.valsafen.android.internal.timerange;

import java.util.Objects;

/**
 * Time data type for handling time with different timescales.
 */
public class RationalTime implements Comparable<RationalTime> {
    /** Default time scale */
    public static final long DEFAULT_TIMESCALE = 1;

    public static final long MICROSEC_TIMESCALE = 1000000;

    /**
     * Time value.
     */
    public final double time;

    /**
     * Time base (timescale)
     */
    public final double timeScale;

    /**
     * Constructor
     *
     * @param time      Time value
     * @param timeScale Time base (timescale)
     */
    public RationalTime(double time, double timeScale) {
        this.time = time;
        this.timeScale = timeScale;
    }

    public RationalTime add(RationalTime rt) {
        // Rescales to the larger scale, e.g. 2 at scale 1 plus 500000 at scale 1000000 gives
        // 2000000 + 500000 = 2500000 at scale 1000000; equal scales take this branch.
        if (timeScale >= rt.timeScale) {
            RationalTime other = rt.rescale(timeScale);
            return new RationalTime(time + other.time, timeScale);
        } else {
            RationalTime other = rescale(rt.timeScale);
            return new RationalTime(other.time + rt.time, rt.timeScale);
        }
    }

    @Override
    public int compareTo(RationalTime rt) {
        // Strictly greater here, so equal scales take the else branch, which rescales this by a
        // factor of 1 and compares the counts directly.
        if (timeScale > rt.timeScale) {
            RationalTime other = rt.rescale(timeScale);
            return Double.compare(time, other.time);
        } else {
            RationalTime other = rescale(rt.timeScale);
            return Double.compare(other.time, rt.time);
        }
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || object.getClass() != RationalTime.class) {
            return false;
        }
        // 1 at scale 1 and 1000000 at scale 1000000 compare as 0 and so are equal.
        return compareTo((RationalTime) object) == 0;
    }

    public boolean greaterThan(RationalTime rt) {
        return rt.lessThan(this);
    }

    public boolean greaterThanEqual(RationalTime rt) {
        return compareTo(rt) >= 0;
    }

    @Override
    public int hashCode() {
        // Hashes the value in seconds rather than the raw count, in line with equals comparing
        // across scales.
        return Objects.hash(time / timeScale);
    }

    public boolean isAfter(RationalTime rt, boolean sameAllowed) {
        return rt.lessThanInclusive(this, sameAllowed);
    }

    public boolean isBefore(RationalTime rt, boolean sameAllowed) {
        return this.lessThanInclusive(rt, sameAllowed);
    }

    public boolean lessThan(RationalTime rt) {
        return compareTo(rt) < 0;
    }

    public boolean lessThanEqual(RationalTime rt) {
        return compareTo(rt) <= 0;
    }

    public boolean lessThanInclusive(RationalTime rt, boolean sameAllowed) {
        if (sameAllowed) {
            return lessThanEqual(rt);
        } else {
            return lessThan(rt);
        }
    }

    public RationalTime rescale(double newTimeScale) {
        // Multiplies the count by the ratio of scales, e.g. 3 at scale 1 to 1000000 gives 3000000;
        // going to a smaller scale can leave a fractional count, kept as a double.
        return new RationalTime(time * (newTimeScale / this.timeScale), newTimeScale);
    }


    public RationalTime subtract(RationalTime rt) {
        if (timeScale >= rt.timeScale) {
            RationalTime other = rt.rescale(timeScale);
            return new RationalTime(time - other.time, timeScale);
        } else {
            RationalTime other = rescale(rt.timeScale);
            return new RationalTime(other.time - rt.time, rt.timeScale);
        }
    }

    public RationalTime times(int value) {
        return new RationalTime(time * value, timeScale);
    }
}
