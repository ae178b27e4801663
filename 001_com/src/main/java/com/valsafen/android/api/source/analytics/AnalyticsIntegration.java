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
}
