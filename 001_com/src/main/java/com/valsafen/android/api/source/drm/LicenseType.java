package com.valsafen.android.api.source.drm;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a license is kept after playback.
 */
public enum LicenseType {

    @SerializedName("temporary")
    TEMPORARY("temporary"),
    @SerializedName("persistent")
    PERSISTENT("persistent");

    private final String name;

    LicenseType(String name) {
        this.name = name;
    }

    /**
     * The name in the JSON that the player page reads.
     */
    public String getName() {
        return name;
    }
}
