/*
 * Turns the JSON form of a date-range cue into a DateRangeCueImpl, and also refreshes an existing
 * cue in place. Creation builds the cue with its base fields and start date, then passes it to
 * updateDateRangeCue, the same method the cue's UPDATE handler calls. Dates go through DateParser,
 * and its ParseException passes to the caller. Base64 fields and arraybuffer attributes are
 * decoded to byte arrays.
 */
package com.valsafen.android.internal.texttrack.cue;

import android.util.Base64;

import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * A helper class for parsing DateRangeCue instances from JSON.
 */
public class DateRangeCueParser {
    private final static String TAG = "a";

    /**
     * Returns null for a null or empty string and for text that Base64 rejects with
     * IllegalArgumentException, so callers never see a decoding exception; flag 0 is Android's
     * default decoding.
     */
    private static byte[] decodeBase64(String base64) {
        byte[] bytes;
        if (base64 != null && !base64.isEmpty()) {
            try {
                bytes = Base64.decode(base64, 0);
            } catch (IllegalArgumentException exception) {
                bytes = null;
            }
        } else {
            bytes = null;
        }
        return bytes;
    }

    public static DateRangeCueImpl createDateRangeCueFromJSONObject(final BaseJsEventDispatcher playerEventDispatcher,
                                                                    String jsLabel,
                                                                    final JsonObjectWrapper jsonObjectWrapper,
                                                                    JSONObject jsonObject) throws ParseException {
        // The start date is parsed before the cue is built, so an unparsable one throws before any
        // cue exists; optDouble yields NaN for a missing startTime or endTime.
        DateRangeCueImpl cue = new DateRangeCueImpl(playerEventDispatcher, jsLabel,
                jsonObjectWrapper.getString("id"),
                jsonObjectWrapper.getLong("uid"),
                jsonObject.optDouble("startTime"),
                jsonObject.optDouble("endTime"),
                jsonObjectWrapper.createCopy(new String[]{"content"}),
                DateParser.createDate(jsonObject.optString("startDate")));
        // Fills every other field through the shared update path, so creation and updates read the
        // JSON the same way.
        updateDateRangeCue(jsonObject, cue);
        return cue;
    }

    public static void updateDateRangeCue(final JSONObject jsonObject,
                                          final DateRangeCueImpl dateRangeCue) throws ParseException {
        // Fields are applied in order, so a ParseException on endDate leaves the class already
        // overwritten and everything after it untouched.
        dateRangeCue.setAttributeClass(jsonObject.optString("class", null));
        String endDateString = jsonObject.optString("endDate", null);
        if (endDateString != null) {
            dateRangeCue.setEndDate(DateParser.createDate(endDateString));
        }
        // NaN marks a missing value: an absent or non-numeric duration keeps the cue's previous
        // value instead of clearing it.
        Double duration = jsonObject.optDouble("duration", Double.NaN);
        if (!duration.isNaN()) {
            dateRangeCue.setDuration(duration);
        }
        Double plannedDuration = jsonObject.optDouble("plannedDuration", Double.NaN);
        if (!plannedDuration.isNaN()) {
            dateRangeCue.setPlannedDuration(plannedDuration);
        }
        // Unlike the durations, endOnNext and the three SCTE-35 arrays are always overwritten,
        // becoming false or null when absent.
        dateRangeCue.setEndOnNext(jsonObject.optBoolean("endOnNext", false));
        dateRangeCue.setScte35Cmd(decodeBase64(jsonObject.optString("scte35Cmd", null)));
        dateRangeCue.setScte35In(decodeBase64(jsonObject.optString("scte35In", null)));
        dateRangeCue.setScte35Out(decodeBase64(jsonObject.optString("scte35Out", null)));
        Map<String, Object> customAttributes;
        JSONObject customAttributesJson = jsonObject.optJSONObject("customAttributes");
        if (customAttributesJson != null) {
            // A fresh map is built on each call, so an update replaces the whole attribute set
            // rather than merging into it.
            customAttributes = new HashMap<>();
            Iterator<String> keys = customAttributesJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each entry must be an object with a "type" string; entries that are not objects,
                // lack a type or carry an unknown type are skipped. For example
                // {"X-A":{"type":"daterange-ca-type_number","value":5}} stores X-A as 5.0.
                JSONObject attributeJson = customAttributesJson.optJSONObject(key);
                if (attributeJson != null) {
                    String attributeType = attributeJson.optString("type", null);
                    if (attributeType != null) {
                        switch (attributeType) {
                            case "daterange-ca-type_number":
                                final Double doubleValue = attributeJson.optDouble("value");
                                if (!doubleValue.isNaN()) {
                                    customAttributes.put(key, doubleValue);
                                }
                                break;
                            case "daterange-ca-type_string":
                                final String stringValue = attributeJson.optString("value", null);
                                if (stringValue != null) {
                                    customAttributes.put(key, stringValue);
                                }
                                break;
                            case "daterange-ca-type_arraybuffer":
                                final String base64String = attributeJson.optString("value", null);
                                if (base64String != null) {
                                    // Stored even when decoding fails, so the key is present with
                                    // a null value.
                                    customAttributes.put(key, decodeBase64(base64String));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } else {
            // A missing "customAttributes" object gives a null map, which the cue wraps as empty.
            customAttributes = null;
        }
        dateRangeCue.setCustomAttributes(customAttributes);
    }
}
