/*
 * Turns one ad's JSON object into a VerizonMediaAdImpl. The events object becomes a map from names
 * to string lists, and companions are built by calling the same method on each entry. Extensions
 * are read as generic objects through GsonProvider, and freeWheelParameters becomes a string map.
 * The scalar fields are then read directly and passed to the constructor along with the shared
 * dispatcher.
 */
package com.valsafen.android.internal.verizonmedia;

import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.util.gson.GsonProvider;
import com.valsafen.android.internal.util.json.JsonArrayWrapper;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * VerizonMediaAd Factory
 */
public class VerizonMediaAdFactory {

  /**
   * Creates a {@link VerizonMediaAdImpl} object from its JSON representation.
   *
   * <p>The JSON structure must be as follows:
   *
   * <pre>{@code
   * {
   *  "uid": 0,
   *  "startTime": 0,
   *  "endTime": 0,
   *  "duration": 0,
   *  "companions": [],
   *  "freeWheelParameters": {},
   *  "events": {},
   *  "apiFramework": "VPAID",
   *  "creative": "creative",
   *  "mimeType": "mimeType",
   *  "width": 0,
   *  "height": 0,
   *  "extensions": [
   *     {
   *        "description": "",
   *        "name": "ESPECIAL_EXTENSION_WITH_SOME_XML_DATA"
   *    }
   *  ]
   * }
   * }</pre>
   *
   * @param playerEventDispatcher {@link BaseJsEventDispatcher} container for JS global event
   *                              processor.
   * @param adJson                {@link JsonObjectWrapper} object, representing VerizonMediaAd JSON
   *                              representation.
   * @return {@link VerizonMediaAdImpl} object.
   */
  public static VerizonMediaAdImpl createVerizonMediaAd(
      BaseJsEventDispatcher playerEventDispatcher,
      JsonObjectWrapper adJson) {

    JSONObject eventsObject = adJson.getJSONObject("events");
    HashMap<String, List<String>> eventsMap = new HashMap<>();
    Iterator<String> iterator = eventsObject.keys();
    while (iterator.hasNext()) {
      String key = iterator.next();
      // optJSONArray gives null when a key's value is not an array, and such keys then map to an
      // empty list instead of failing.
      JSONArray jsonArray = eventsObject.optJSONArray(key);
      // Arrays.asList yields a fixed-size list backed by the parsed array, so the stored lists
      // cannot grow or shrink.
      eventsMap.put(key, Arrays.asList(GsonProvider.fromJson(jsonArray != null ? jsonArray.toString() : "[]", String[].class)));
    }

    List<VerizonMediaAdImpl> companionsList = new ArrayList<>();
    JsonArrayWrapper companionsJsonArray = new JsonArrayWrapper(adJson.getJSONArray("companions"));
    for (int i = 0; i < companionsJsonArray.length(); i++) {
      // Each companion is parsed by the same rules as a top-level ad, so it must carry every
      // required field, including its own companions array; nesting goes as deep as the JSON does.
      companionsList.add(VerizonMediaAdFactory
          .createVerizonMediaAd(playerEventDispatcher, new JsonObjectWrapper(companionsJsonArray.getJSONObject(i))));
    }

    // Extension entries stay as generic Object values from Gson, not instances of a typed class.
    List<Object> extensions = Arrays
        .asList(GsonProvider.fromJson(adJson.getJSONArray("extensions").toString(), Object[].class));

    JSONObject parametersObject = adJson.getJSONObject("freeWheelParameters");
    HashMap<String, String> freeWheelParameters = new HashMap<>();
    iterator = parametersObject.keys();
    while (iterator.hasNext()) {
      String key = iterator.next();
      // Values of any JSON type are stored in their text form.
      String optString = parametersObject.optString(key);
      freeWheelParameters.put(key, optString == null ? "" : optString);
    }

    return new VerizonMediaAdImpl(
        playerEventDispatcher,
        adJson.getInt("uid"),
        adJson.getDouble("startTime"),
        adJson.getDouble("endTime"),
        adJson.getDouble("duration"),
        adJson.getString("apiFramework"),
        adJson.getString("creative"),
        adJson.getString("mimeType"),
        adJson.getDouble("width"),
        adJson.getDouble("height"),
        eventsMap,
        companionsList,
        extensions,
        freeWheelParameters
    );
  }
}
