package com.valsafen.android.api.player;

/**
 * How much of the source the player loads before playback starts; the value is the page's preload attribute.
 */
public enum PreloadType {

    NONE("none"),
    METADATA("metadata"),
    AUTO("auto");

    private final String type;

    PreloadType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
