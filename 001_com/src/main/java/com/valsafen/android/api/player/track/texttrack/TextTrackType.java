package com.valsafen.android.api.player.track.texttrack;

/**
 * The format of a text track; the value is the page's type string. TextTrackCueFactory picks the cue class by ordinal (TTML 2, DATERANGE 8).
 */
public enum TextTrackType {

    NONE(""),
    SRT("srt"),
    TTML("ttml"),
    WEBVTT("webvtt"),
    EMSG("emsg"),
    EVENTSTREAM("eventstream"),
    ID3("id3"),
    CEA608("cea608"),
    DATERANGE("daterange");

    private final String type;

    TextTrackType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the type with the given value, or null for an unknown one.
     */
    public static TextTrackType from(String type) {
        for (TextTrackType value : values()) {
            if (value.type.equalsIgnoreCase(type)) {
                return value;
            }
        }
        return null;
    }

}
