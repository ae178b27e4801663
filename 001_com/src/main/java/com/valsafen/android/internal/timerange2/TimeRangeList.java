/*
 * Wraps a list of TimeRangeImpl values as a TimeRanges view, with index access to each range's
 * start and end and an iterator. Any other TimeRanges can be turned into one by copying it element
 * by element.
 */
package com.valsafen.android.internal.timerange2;

import com.valsafen.android.api.timerange.TimeRange;
import com.valsafen.android.api.timerange.TimeRanges;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TimeRangeList implements TimeRanges {

  private final List<TimeRangeImpl> timeRanges;

  public TimeRangeList(List<TimeRangeImpl> timeRanges) {
    this.timeRanges = validateRanges(timeRanges);
  }

  private List<TimeRangeImpl> validateRanges(List<TimeRangeImpl> timeRanges) {
    return timeRanges;
  }

  public static TimeRangeList fromJsTimeRanges(TimeRanges jsTimeRanges) {
    List<TimeRangeImpl> timeRanges = new ArrayList<>();
    // Copies start and end pairs in index order, so an empty source gives an empty list.
    for (int i = 0; i < jsTimeRanges.length(); i++) {
      timeRanges.add(new TimeRangeImpl(jsTimeRanges.getStart(i), jsTimeRanges.getEnd(i)));
    }
    return new TimeRangeList(timeRanges);
  }

  @Override
  public int length() {
    return timeRanges.size();
  }

  @Override
  public double getStart(int i) {
    return timeRanges.get(i).getStart();
  }

  @Override
  public double getEnd(int i) {
    return timeRanges.get(i).getEnd();
  }

  @Override
  public Iterator<TimeRange> iterator() {
    // Iterates over a snapshot copy, so removing through the iterator never touches the backing
    // list.
    return new ArrayList<TimeRange>(timeRanges).iterator();
  }
}
