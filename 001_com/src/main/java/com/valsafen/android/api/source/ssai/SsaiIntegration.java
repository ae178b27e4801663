package com.valsafen.android.api.source.ssai;

import com.google.gson.annotations.SerializedName;

/**
 * The server-side ad insertion integration of an SSAI description.
 */
public enum SsaiIntegration {

    @SerializedName("yospace")
    YOSPACE("yospace"),
    @SerializedName("google-dai")
    GOOGLE("google-dai");

    private final String name;

    SsaiIntegration(String name) {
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
    public static SsaiIntegration from(String name) {
        for (SsaiIntegration value : values()) {
            if (value.name.equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }
}
