package com.valsafen.android.api.player.track.texttrack;

/**
 * The kind of a text track; the value is the page's kind string.
 */
public enum TextTrackKind {

    SUBTITLES("subtitles"),
    CAPTIONS("captions"),
    DESCRIPTIONS("descriptions"),
    CHAPTERS("chapters"),
    METADATA("metadata");

    private final String type;

    TextTrackKind(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
