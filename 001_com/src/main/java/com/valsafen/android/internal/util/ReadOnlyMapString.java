/*
 * A MediaBase holding a String-keyed String map, starting from an empty HashMap when none is
 * given.
 */
package com.valsafen.android.internal.util;

import java.util.HashMap;
import java.util.Map;

public class ReadOnlyMapString  extends MediaBase<Map<String, String>>{

    public ReadOnlyMapString() {
        this(new HashMap<String, String>());
    }

    public ReadOnlyMapString(Map<String, String> stringMap) {
        super(stringMap);
    }
}
