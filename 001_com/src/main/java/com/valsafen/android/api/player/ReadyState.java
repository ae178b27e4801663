package com.valsafen.android.api.player;

/**
 * How much media the player has, as the page's numeric readyState.
 */
public enum ReadyState {

    HAVE_NOTHING,
    HAVE_METADATA,
    HAVE_CURRENT_DATA,
    HAVE_FUTURE_DATA,
    HAVE_ENOUGH_DATA;

    /**
     * The page's number is the constant's position; an unknown number gives HAVE_NOTHING.
     */
    public static ReadyState from(int readyState) {
        if (readyState < 0 || readyState >= values().length) {
            return HAVE_NOTHING;
        }
        return values()[readyState];
    }
}
