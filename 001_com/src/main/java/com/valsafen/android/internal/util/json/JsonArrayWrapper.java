/*
 * Wraps an org.json array so reads never throw: a null array or unparsable text becomes an empty
 * array, and a failed element read logs a warning and returns an empty object.
 */
package com.valsafen.android.internal.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayWrapper extends JsonAccessorBase {

  private final JSONArray jsonArray;

  public JsonArrayWrapper(JSONArray jsonArray) {
    this.jsonArray = jsonArray == null ? new JSONArray() : jsonArray;
  }

  public JsonArrayWrapper(String jsonString) {
    JSONArray jsonObject;
    try {
      jsonObject = new JSONArray(jsonString);
    } catch (JSONException e) {
      logError(e);
      jsonObject = new JSONArray();
    }
    jsonArray = jsonObject;
  }

  public JSONArray getInternalJsonArray() {
    return jsonArray;
  }

  /**
   * An index out of range and an element that is not an object both give a new empty JSONObject.
   */
  public JSONObject getJSONObject(int index) {
    JSONObject result;
    try {
      result = this.jsonArray.getJSONObject(index);
    } catch (JSONException e) {
      logError(e);
      result = new JSONObject();
    }
    return result;
  }

  public int length() {
    return jsonArray.length();
  }
}
