package com.valsafen.android.api.player;

/**
 * How the player is presented; the value is the page's presentation mode name.
 */
public enum PresentationMode {

    INLINE("inline"),
    FULLSCREEN("fullscreen"),
    PICTURE_IN_PICTURE("picture-in-picture");

    private final String mode;

    PresentationMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

}
