/*
 * Builds HTML tags as strings that load a script or a style sheet, with each source inserted
 * between the attribute quotes as given. The list versions put each tag on its own line, ending in
 * '\n', and return "" for a null or empty list; for example, ["a.js", "b.js"] gives two script
 * lines.
 */
package com.valsafen.android.internal.util;

import java.util.List;

/**
 * HTML tags that load the page's scripts and style sheets.
 */
public class ResourceTagUtils {

    private ResourceTagUtils() {
    }

    public static String script(String src) {
        return "<script type=\"text/javascript\" src=\"" + src + "\"></script>";
    }

    public static String scripts(List<String> srcs) {
        StringBuilder sb = new StringBuilder();
        if (srcs != null) {
            for (String src : srcs) {
                sb.append(script(src)).append('\n');
            }
        }
        return sb.toString();
    }

    public static String style(String href) {
        return "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + href + "\">";
    }

    public static String styles(List<String> hrefs) {
        StringBuilder sb = new StringBuilder();
        if (hrefs != null) {
            for (String href : hrefs) {
                sb.append(style(href)).append('\n');
            }
        }
        return sb.toString();
    }
}
