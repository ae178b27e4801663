package com.valsafen.android.api.source.ssai;

import com.google.gson.annotations.SerializedName;

/**
 * Whether an SSAI stream is live or on demand.
 */
public enum StreamType {

    @SerializedName("live")
    LIVE("live"),
    @SerializedName("vod")
    VOD("vod");

    private final String name;

    StreamType(String name) {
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
    public static StreamType from(String name) {
        for (StreamType value : values()) {
            if (value.name.equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }
}
