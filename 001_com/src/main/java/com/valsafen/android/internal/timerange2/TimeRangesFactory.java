/*
 * Builds a TimeRangeList from a JSON array by turning the array into text and letting Gson map
 * each element onto TimeRangeImpl.
 */
package com.valsafen.android.internal.timerange2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public class TimeRangesFactory {

  public static TimeRangeList createTimeRanges(JSONArray jsonArray) {
    // The TypeToken keeps the generic element type, so Gson produces TimeRangeImpl objects and not
    // maps.
    Type timeRangeListType = new TypeToken<List<TimeRangeImpl>>() {}.getType();
    List<TimeRangeImpl> timeRanges = new Gson().fromJson(jsonArray.toString(), timeRangeListType);
    return new TimeRangeList(timeRanges);
  }

}
