/*
 * Stand-in for the SpotX ad SDK's ad request (an ad service, not rebuilt): the channel and the
 * custom parameters that an ad call would carry.
 */
package com.spotxchange.v4;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class SpotXAdRequest {

    public String channel;
    private final Map<String, Object> custom = new LinkedHashMap<>();

    public void putCustom(String key, Object value) {
        custom.put(key, value);
    }

    /** The custom parameters as JSON; lists become arrays. */
    public JSONObject getCustomJSON() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : custom.entrySet()) {
            Object value = entry.getValue();
            json.put(entry.getKey(), value instanceof Collection ? new org.json.JSONArray((Collection<?>) value) : value);
        }
        return json;
    }
}
