package com.valsafen.android.internal.util.json;

import android.util.Log;

import org.json.JSONException;

/**
 * {@link JsonAccessorBase} should be the base class for each JSON helper wrapper as it will log the
 * errors to the logcat and make sure that only read errors are logged and not unexpected happenings
 * (exceptions, bugs, etc.)
 */
class JsonAccessorBase {
  /**
   * The logger is reading from the JSON doc, so we can assume that only a {@link JSONException}
   * will be thrown
   */
  protected void logError(JSONException e) {
    Log.w("JsonError", e.getMessage() + ", using empty value instead.");
  }
}
