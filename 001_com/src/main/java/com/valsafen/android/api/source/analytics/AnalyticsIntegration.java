package com.valsafen.android.api.source.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * The analytics integration of an analytics description.
 */
public enum AnalyticsIntegration {

    @SerializedName("youbora")
    YOUBORA("youbora"),
    @SerializedName("conviva")
    CONVIVA("conviva");

    private final String name;

    AnalyticsIntegration(String name) {
        this.name = name;
    }

    /**
     * The name in the JSON that the player page reads.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the constant with the given JSON name (case ignored), or null for an unknown name.
     */
    public static AnalyticsIntegration from(String name) {
        for (AnalyticsIntegration value : values()) {
            if (value.name.equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }
}
