package com.valsafen.android.internal.timerange;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * A cachelist of rendered timeranges. the starttime of the timerange acts as key
 */
public class TimeRangeList {

    /**
     * Keyed by the start time truncated to long. A second range with the same start replaces the
     * first.
     */
    private TreeMap<Long, RationalTimeRange> timeRanges;

    public TimeRangeList() {
        timeRanges = new TreeMap<Long, RationalTimeRange>();
    }

    /**
     * Clear this timerangeList
     */
    public void clear() {
        timeRanges.clear();
    }
    /**
     * Return the present timerange
     * @param timeUs The current timeposition of the player
     * @return Timerange if present
     */
    public RationalTimeRange get(long timeUs) {
        return get(timeUs, 0);
    }

    /**
     * Return the present timerange
     * @param timeUs The current timeposition of the player
     * @param marginUs margin (EPS) within which the next timerange is returned when no present one is found
     * @return Timerange if present or the next one starting within the margin
     */
    public RationalTimeRange get(long timeUs, long marginUs) {
        // Takes the range starting at or before timeUs. If that range ended by timeUs, it falls
        // back to the next start, but only when the start is strictly below timeUs + marginUs.
        // With ranges [0,10) and [12,20): timeUs 10 and margin 5 give [12,20), while margin 0
        // gives null. If timeUs precedes every start, null is returned without using the margin.
        Map.Entry<Long, RationalTimeRange> objEntry = timeRanges.floorEntry(timeUs);
        if (objEntry != null) {
            RationalTimeRange timeRange = objEntry.getValue();
            if (timeRange.getEndUsInLong() <= timeUs) {
                objEntry = timeRanges.ceilingEntry(timeUs);
                RationalTime currentTime = new RationalTime(timeUs + marginUs, RationalTime.MICROSEC_TIMESCALE);
                if (objEntry == null || !currentTime.greaterThan(objEntry.getValue().getStartUs())) {
                    objEntry = null;
                }
            }
        }
        return objEntry != null ? objEntry.getValue() : null;
    }

    /**
     * Get the timerange with the latest starttime
     *
     * @return the timerange with the latest starttime
     */
    public RationalTimeRange getLastTimeRange() {
        // Must not be called on an empty list: lastEntry() returns null there, and getValue()
        // throws.
        return timeRanges.lastEntry().getValue();
    }

    /**
     * Determine the timeranges which should be purged (cached items) because the begin and
     * end is a subset of the given timerange
     *
     * @param timeRange    The timerange to check against
     * @return Timeranges by key which should be deleted from the list of timeranges after this call
     */
    public TreeMap<Long, RationalTimeRange> getRemovableRange(RationalTimeRange timeRange) {
        TreeMap<Long, RationalTimeRange> objRemoveRanges = new TreeMap<>();
        // With no cached start at or before the requested start, the result is empty.
        Long currentKey = timeRanges.floorKey(timeRange.getStartUsInLong()); // last key of the cachelist at or before the startposition
        if (currentKey != null) {
            // Walks keys in ascending order. A range that starts before currentKey and ends after
            // it is never collected. The walk stops at the first candidate ending past the
            // requested end. For cache 0:[0,10), 10:[10,20), 20:[20,40) and request [12,30),
            // currentKey is 10, and the result is keys 0 and 10.
            for (Long key : timeRanges.navigableKeySet()) {
                RationalTimeRange timerange = timeRanges.get(key);
                // Skip if timeRange 'has' currentKey (and therefore is in cache)
                if (timerange.getStartUsInLong() >= currentKey || timerange.getEndUsInLong() <= currentKey) {
                    // Stop if endpoint is past the requested range
                    if (timerange.getEndUsInLong() > timeRange.getEndUsInLong()) {
                        break;
                    }
                    objRemoveRanges.put(key, timerange);
                }
            }
        }
        return objRemoveRanges;
    }

    /**
     * Get a list of our current timeRanges
     *
     * @return List<RationalTimeRange>
     */
    public ArrayList<RationalTimeRange> getTimeRangesList() {

        return new ArrayList<RationalTimeRange>(this.timeRanges.values());
    }

    /**
     * Gets the index of the first occurrence of the specified element in this list,
     * or -1 if this list does not contain the element.
     *
     * @param timeRange The timerange in our list we are looking for
     */
    public int indexOf(RationalTimeRange timeRange) {
        // The index is the position in ascending start order. The match uses equals, which
        // compares both start and end.
        int i = 0;
        for (Map.Entry<Long, RationalTimeRange> entry : this.timeRanges.entrySet()) {
            if (entry.getValue().equals(timeRange)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Insert a TimeRange in our timerangelist
     * @param timeRange Timerange to be added
     */
    public void insert(RationalTimeRange timeRange) {
        timeRanges.put(timeRange.getStartUsInLong(), timeRange);
    }

    /**
     * Remove a corresponding timerange from the list using a given key
     * @param key Starttime of the timerange
     * @return the removed timerange, or null if none was stored under the key
     */
    public RationalTimeRange remove(Long key) {
        return timeRanges.remove(key);
    }
}
