package com.valsafen.android.api.source;

import com.google.gson.annotations.SerializedName;

/**
 * The integration that plays the ads of an ad description.
 */
public enum AdIntegration {

    @SerializedName("valsafen")
    STANDARD("valsafen"),
    @SerializedName("google-ima")
    GOOGLE_IMA("google-ima"),
    @SerializedName("spotx")
    SPOTX("spotx");

    private final String name;

    AdIntegration(String name) {
        this.name = name;
    }

    /**
     * The name in the JSON that the player page reads.
     */
    public String getName() {
        return name;
    }
}
