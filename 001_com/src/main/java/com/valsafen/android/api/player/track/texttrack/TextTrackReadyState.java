package com.valsafen.android.api.player.track.texttrack;

/**
 * The loading state of a text track, as the page's numeric readyState.
 */
public enum TextTrackReadyState {

    NONE,
    LOADING,
    LOADED,
    ERROR;

    /**
     * The page's number is the constant's position; an unknown number gives NONE.
     */
    public static TextTrackReadyState from(int readyState) {
        if (readyState < 0 || readyState >= values().length) {
            return NONE;
        }
        return values()[readyState];
    }
}
