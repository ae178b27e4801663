package com.valsafen.android.internal.texttrack.cue;

import java.util.Map;

/**
 * The client attributes (X-...) of a date range cue, by name.
 */
public interface CustomAttributes {

    Map<String, Object> asMap();

    byte[] getBytes(String name);

    Double getDouble(String name);

    String getString(String name);

}
