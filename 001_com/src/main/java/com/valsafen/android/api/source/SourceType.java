package com.valsafen.android.api.source;

import com.google.gson.annotations.SerializedName;

/**
 * The type of a source; Gson writes its MIME type.
 */
public enum SourceType {

    @SerializedName("application/x-mpegurl")
    HLS("application/x-mpegurl"),
    @SerializedName("application/dash+xml")
    DASH("application/dash+xml"),
    @SerializedName("video/mp4")
    MP4("video/mp4");

    private final String name;

    SourceType(String name) {
        this.name = name;
    }

    /**
     * The name in the JSON that the player page reads.
     */
    public String getName() {
        return name;
    }
}
