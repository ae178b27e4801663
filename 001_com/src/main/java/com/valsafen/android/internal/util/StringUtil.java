package com.valsafen.android.internal.util;

import java.util.List;

public class StringUtil {

    private StringUtil() {
    }

    /**
     * The items joined with the separator; "" for none.
     */
    public static String join(List<String> items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (String item : items) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }
}
