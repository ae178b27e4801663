package com.valsafen.android.internal.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A map of named values, written and read as a plain JSON object.
 */
public class DataMap extends MediaBase<Map<String, Object>> {

    protected DataMap() {
        this(new HashMap<String, Object>());
    }

    protected DataMap(Map<String, Object> map) {
        super(map);
    }

    protected void put(String key, Object value) {
        getData().put(key, value);
    }

    protected Object get(String key) {
        return getData().get(key);
    }
}
