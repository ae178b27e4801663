/*
 * Wraps an org.json object so each typed read returns a fallback value instead of throwing, after
 * logging the error through the base class logger. A null object or text that fails to parse
 * becomes an empty object, so every later lookup on it falls back. Each getter picks its own
 * fallback, so callers must know which value stands for a missing or mistyped key.
 */
package com.valsafen.android.internal.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectWrapper extends JsonAccessorBase {
  private final JSONObject jsonObject;

  public JsonObjectWrapper(JSONObject jsonObject) {
    this.jsonObject = jsonObject == null ? new JSONObject() : jsonObject;
  }

  public JsonObjectWrapper(String jsonString) {
    JSONObject jsonObject;
    try {
      jsonObject = new JSONObject(jsonString);
    } catch (JSONException e) {
      logError(e);
      jsonObject = new JSONObject();
    }
    this.jsonObject = jsonObject;
  }

  public JSONObject createCopy(String[] names) {
    JSONObject result;
    try {
      // The new object keeps only the listed keys of the wrapped object; if the copy throws, an
      // empty object is returned instead.
      result = new JSONObject(this.jsonObject, names);
    } catch (JSONException e) {
      logError(e);
      result = new JSONObject();
    }
    return result;
  }

  public Object get(String key) {
    Object result;
    try {
      result = this.jsonObject.get(key);
    } catch (JSONException e) {
      logError(e);
      // A missing key gives a plain new Object rather than null, and it equals no other value.
      result = new Object();
    }
    return result;
  }

  public boolean getBoolean(String key) {
    boolean result;
    try {
      result = this.jsonObject.getBoolean(key);
    } catch (JSONException e) {
      logError(e);
      result = false;
    }
    return result;
  }

  public double getDouble(String key) {
    double result;
    try {
      result = this.jsonObject.getDouble(key);
    } catch (JSONException e) {
      logError(e);
      result = 0;
    }
    return result;
  }

  public int getInt(String key) {
    int result;
    try {
      result = this.jsonObject.getInt(key);
    } catch (JSONException e) {
      logError(e);
      // The int fallback is -1, unlike the 0 used by getDouble and getLong, so a stored -1 and a
      // missing key look the same to callers.
      result = -1;
    }
    return result;
  }

  public JSONObject getInternalJSONObject() {
    return this.jsonObject;
  }

  public JSONArray getJSONArray(String key) {
    JSONArray result;
    try {
      result = this.jsonObject.getJSONArray(key);
    } catch (JSONException e) {
      logError(e);
      result = new JSONArray();
    }
    return result;
  }

  public JSONObject getJSONObject(String key) {
    JSONObject result;
    try {
      result = this.jsonObject.getJSONObject(key);
    } catch (JSONException e) {
      logError(e);
      result = new JSONObject();
    }
    return result;
  }

  public long getLong(String key) {
    long result;
    try {
      result = this.jsonObject.getLong(key);
    } catch (JSONException e) {
      logError(e);
      result = 0;
    }
    return result;
  }

  public Long getNullableLong(String key) {
    Long result;
    try {
      result = this.jsonObject.getLong(key);
    } catch (JSONException e) {
      // an explicit null value is expected here and not logged
      if (!e.getMessage().startsWith("Value null at")) {
        logError(e);
      }
      // Both an explicit JSON null and a missing or non-numeric value end as null here; only the
      // explicit null is kept out of the log, recognised by the prefix of the exception message.
      result = null;
    }
    return result;
  }

  public String getString(String key) {
    String result;
    try {
      result = this.jsonObject.getString(key);
    } catch (JSONException e) {
      logError(e);
      result = "";
    }
    return result;
  }

  public boolean has(String key) {
    return jsonObject.has(key);
  }
}
