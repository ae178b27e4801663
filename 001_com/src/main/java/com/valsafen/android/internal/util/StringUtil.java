/*
 * Joins strings into one, with the separator placed only between items.
 */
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
            // The flag keeps the separator out of the front; for example, ["a", "b", "c"] with ",
            // " gives "a, b, c", and a single item gives that item alone.
            boolean first = true;
            for (String item : items) {
                if (!first) {
                    sb.append(separator);
                }
                first = false;
                sb.append(item);
            }
        }
        return sb.toString();
    }
}
