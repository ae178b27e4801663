package com.valsafen.android.api.player.track.texttrack;

/**
 * The mode of a text track; the value is the page's mode string.
 */
public enum TextTrackMode {

    DISABLED("disabled"),
    HIDDEN("hidden"),
    SHOWING("showing");

    private final String mode;

    TextTrackMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Returns the constant with the given value, or null when none has it.
     */
    public static TextTrackMode from(String mode) {
        for (TextTrackMode value : values()) {
            if (value.mode.equalsIgnoreCase(mode)) {
                return value;
            }
        }
        return null;
    }

}
